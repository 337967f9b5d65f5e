// Stand-in for com.stfalcon.imageviewer.listeners.OnImageChangeListener (StfalconImageViewer
// library, not served by the registry this build uses).
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {
  /** The image at the position is now shown. */
  void onImageChange(int position);
}
