// Stand-in for com.downloader.Progress (PRDownloader library, not served by the registry this
// build uses). Bytes downloaded so far and in all; the total is 0 when the server doesn't say.
package com.downloader;

public class Progress {
  public final long currentBytes;
  public final long totalBytes;

  public Progress(long currentBytes, long totalBytes) {
    this.currentBytes = currentBytes;
    this.totalBytes = totalBytes;
  }
}
