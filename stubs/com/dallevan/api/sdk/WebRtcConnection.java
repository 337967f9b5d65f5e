// Stand-in for the conferencing SDK's WebRtcConnection (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). No media engine: the connection
// carries no audio or video. What Session needs from it, the stream of the conference's
// notifications and the close codes, comes over a WebSocket opened on the session's conference
// URI (ws:// for http://, wss:// for https://) with the same "Authorization: Bearer <token>"
// header that Session sends over HTTP. Each text message is one notification:
//   {"type": "created|updated|deleted", "location": "/participants/<id>|/messages/<id>|/",
//    "resource": {...}}
// A close with code 4000 ends the conference and 4001 expels this app's participant.
package com.dallevan.api.sdk;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

abstract class WebRtcConnection {
  static final OkHttpClient CLIENT = new OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS)
      .pingInterval(10, TimeUnit.SECONDS)
      .build();

  private static final String RECORDING_LOCATION = "/recording?access_token=";

  private final Session session;
  private final String uri;
  private final String token;
  private WebSocket webSocket;

  WebRtcConnection(@NonNull Session session) {
    this.session = session;
    this.uri = uriOf(session);
    this.token = tokenOf(session);
  }

  // Session hands out its URI and token only joined into the recording URL:
  // <uri>/recording?access_token=<token>.
  static String uriOf(@NonNull Session session) {
    final String recordingURL = session.getRecordingURL();
    return recordingURL.substring(0, recordingURL.lastIndexOf(RECORDING_LOCATION));
  }

  static String tokenOf(@NonNull Session session) {
    final String recordingURL = session.getRecordingURL();
    return recordingURL.substring(recordingURL.lastIndexOf(RECORDING_LOCATION) + RECORDING_LOCATION.length());
  }

  /**
   * Opens the connection; calling it again, as Session does to recover after a failure, replaces
   * the previous connection. The outcome arrives on the main thread through the callbacks.
   */
  void open() {
    close();

    final Request request = new Request.Builder()
        .url(uri.replaceFirst("^http", "ws"))
        .header("Authorization", "Bearer " + token)
        .header("Mind-SDK", "Mind Android SDK 5.12.2")
        .header("User-Agent", "Android " + Build.VERSION.SDK_INT)
        .build();

    webSocket = CLIENT.newWebSocket(request, new WebSocketListener() {
      @Override
      public void onOpen(@NonNull WebSocket socket, @NonNull Response response) {
        session.executeOnMainThread(() -> {
          if (socket == webSocket) {
            onOpened();
          }
        });
      }

      @Override
      public void onMessage(@NonNull WebSocket socket, @NonNull String text) {
        session.executeOnMainThread(() -> {
          if (socket == webSocket) {
            onMessageReceived(text);
          }
        });
      }

      @Override
      public void onClosing(@NonNull WebSocket socket, int code, @NonNull String reason) {
        socket.close(code, null);
        session.executeOnMainThread(() -> {
          if (socket == webSocket) {
            webSocket = null;
            WebRtcConnection.this.onClosed(code);
          }
        });
      }

      @Override
      public void onFailure(@NonNull WebSocket socket, @NonNull Throwable error,
          @Nullable Response response) {
        session.executeOnMainThread(() -> {
          if (socket == webSocket) {
            webSocket = null;
            onFailed(error);
          }
        });
      }
    });
  }

  /**
   * Closes the connection without calling back.
   */
  void close() {
    final WebSocket socket = webSocket;
    webSocket = null;
    if (socket != null) {
      socket.close(1000, null);
    }
  }

  public abstract void onOpened();

  public abstract void onMessageReceived(@NonNull String message);

  abstract void onStartedLagging();

  abstract void onStoppedLagging();

  public abstract void onFailed(@NonNull Throwable error);

  public abstract void onClosed(int code);
}
