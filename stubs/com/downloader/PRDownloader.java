// Stand-in for com.downloader.PRDownloader (PRDownloader library, not served by the registry this
// build uses). Downloads a URL to a file on background threads, with progress, completion, error
// and cancel callbacks on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
  private PRDownloader() {
  }

  /** Kept for the call in Application.onCreate; downloads need no set-up. */
  public static void initialize(Context context) {
  }

  /** A download of the URL into the file fileName in the folder dirPath. */
  public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
    return new DownloadRequestBuilder(url, dirPath, fileName);
  }
}
