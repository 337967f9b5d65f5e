// Stand-in for com.downloader.request.DownloadRequest (PRDownloader library, not served by the
// registry this build uses). One download of a URL into a file: GET with the request's headers,
// written as it arrives, progress reported at most every 100 ms and once at the end.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each download as a task on a pool of three daemon threads and posts every callback to the
 * main thread, where finish checks the status so that a download cancelled before its end calls
 * neither completion nor error. Unlike PRDownloader, which can pause and resume a download, this
 * stub has neither pause nor resume and keeps no record of a partial download to resume from.
 */
public class DownloadRequest {
  private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
    final Thread thread = new Thread(runnable, "PRDownloader");
    thread.setDaemon(true);
    return thread;
  });
  private static final AtomicInteger LAST_ID = new AtomicInteger();
  private static final int TIMEOUT_MS = 20_000;
  private static final long PROGRESS_INTERVAL_MS = 100;

  private enum Status { CREATED, RUNNING, COMPLETED, FAILED, CANCELLED }

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final String url;
  private final String dirPath;
  private final String fileName;
  private final Map<String, String> headers;
  private final int downloadId = LAST_ID.incrementAndGet();
  private OnProgressListener onProgressListener;
  private OnCancelListener onCancelListener;
  private volatile Status status = Status.CREATED;
  private Future<?> task;

  DownloadRequest(String url, String dirPath, String fileName, Map<String, String> headers) {
    this.url = url;
    this.dirPath = dirPath;
    this.fileName = fileName;
    this.headers = new LinkedHashMap<>(headers);
  }

  public DownloadRequest setOnProgressListener(OnProgressListener listener) {
    this.onProgressListener = listener;
    return this;
  }

  public DownloadRequest setOnCancelListener(OnCancelListener listener) {
    this.onCancelListener = listener;
    return this;
  }

  /** Starts the download; returns its ID. */
  public int start(OnDownloadListener listener) {
    status = Status.RUNNING;
    task = EXECUTOR.submit(() -> run(listener));
    return downloadId;
  }

  /**
   * Stops a running download and calls the cancel listener; a download that already ended is left
   * as it is.
   */
  public void cancel() {
    if (status != Status.RUNNING && status != Status.CREATED) {
      return;
    }
    status = Status.CANCELLED;
    if (task != null) {
      task.cancel(true);
    }
    final OnCancelListener listener = onCancelListener;
    if (listener != null) {
      post(listener::onCancel);
    }
  }

  private void run(OnDownloadListener listener) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      connection.setInstanceFollowRedirects(true);
      for (Map.Entry<String, String> header : headers.entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
      final int code = connection.getResponseCode();
      if (code < 200 || code >= 300) {
        finish(Status.FAILED, () -> listener.onError(Error.server(code)));
        return;
      }
      final long total = Math.max(0, connection.getContentLengthLong());
      final File dir = new File(dirPath);
      if (!dir.isDirectory() && !dir.mkdirs()) {
        throw new IOException("Can't create " + dirPath);
      }
      long current = 0;
      long lastProgressAt = 0;
      try (InputStream input = connection.getInputStream();
           OutputStream output = new FileOutputStream(new File(dir, fileName))) {
        final byte[] buffer = new byte[8192];
        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
          if (status != Status.RUNNING) {
            return;
          }
          output.write(buffer, 0, read);
          current += read;
          final long now = System.currentTimeMillis();
          if (now - lastProgressAt >= PROGRESS_INTERVAL_MS) {
            lastProgressAt = now;
            reportProgress(current, total);
          }
        }
      }
      reportProgress(current, total);
      finish(Status.COMPLETED, listener::onDownloadComplete);
    } catch (IOException | RuntimeException error) {
      finish(Status.FAILED, () -> listener.onError(Error.connection(error)));
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private void reportProgress(long current, long total) {
    final OnProgressListener listener = onProgressListener;
    if (listener != null && status == Status.RUNNING) {
      final Progress progress = new Progress(current, total);
      post(() -> listener.onProgress(progress));
    }
  }

  /** Ends a running download; a cancelled one calls nothing more. */
  private void finish(Status end, Runnable callback) {
    post(() -> {
      if (status == Status.RUNNING) {
        status = end;
        callback.run();
      }
    });
  }

  private void post(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
