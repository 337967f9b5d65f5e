// Stand-in for com.stfalcon.imageviewer.listeners.OnDismissListener (StfalconImageViewer library,
// not served by the registry this build uses).
package com.stfalcon.imageviewer.listeners;

public interface OnDismissListener {
  /** The viewer was closed. */
  void onDismiss();
}
