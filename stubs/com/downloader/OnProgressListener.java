// Stand-in for com.downloader.OnProgressListener (PRDownloader library, not served by the registry
// this build uses). Called on the main thread while a download runs.
package com.downloader;

public interface OnProgressListener {
  void onProgress(Progress progress);
}
