// Stand-in for com.downloader.request.DownloadRequestBuilder (PRDownloader library, not served by
// the registry this build uses).
package com.downloader.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadRequestBuilder {
  private final String url;
  private final String dirPath;
  private final String fileName;
  private final Map<String, String> headers = new LinkedHashMap<>();

  public DownloadRequestBuilder(String url, String dirPath, String fileName) {
    this.url = url;
    this.dirPath = dirPath;
    this.fileName = fileName;
  }

  /** A header sent with the request. */
  public DownloadRequestBuilder setHeader(String name, String value) {
    headers.put(name, value);
    return this;
  }

  public DownloadRequest build() {
    return new DownloadRequest(url, dirPath, fileName, headers);
  }
}
