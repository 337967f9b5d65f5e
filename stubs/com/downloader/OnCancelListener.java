// Stand-in for com.downloader.OnCancelListener (PRDownloader library, not served by the registry
// this build uses). Called on the main thread when a running download is cancelled.
package com.downloader;

public interface OnCancelListener {
  void onCancel();
}
