// Stand-in for com.downloader.OnDownloadListener (PRDownloader library, not served by the registry
// this build uses). Called on the main thread when a download ends.
package com.downloader;

public interface OnDownloadListener {
  void onDownloadComplete();

  void onError(Error error);
}
