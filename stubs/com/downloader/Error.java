// Stand-in for com.downloader.Error (PRDownloader library, not served by the registry this build
// uses). Why a download failed: the server answered with an error status, or the connection failed.
package com.downloader;

public class Error {
  private boolean serverError;
  private boolean connectionError;
  private int responseCode;
  private Throwable cause;

  public Error() {
  }

  public static Error server(int responseCode) {
    final Error error = new Error();
    error.serverError = true;
    error.responseCode = responseCode;
    return error;
  }

  public static Error connection(Throwable cause) {
    final Error error = new Error();
    error.connectionError = true;
    error.cause = cause;
    return error;
  }

  public boolean isServerError() {
    return serverError;
  }

  public boolean isConnectionError() {
    return connectionError;
  }

  @Override
  public String toString() {
    if (serverError) {
      return "Error{server, HTTP " + responseCode + "}";
    }
    if (connectionError) {
      return "Error{connection, " + cause + "}";
    }
    return "Error{}";
  }
}
