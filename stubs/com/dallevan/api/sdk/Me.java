// Stand-in for the conferencing SDK's Me (the rest of the SDK beside Session, SessionListener and
// SessionState is not in the sources). The participant this app represents: its streams are
// the local ones, and each change of what it sends is told to the server with the session's token,
// PATCH <conference URI>/participants/me {"media": {"audio", "video"}, "secondaryMedia": {"audio",
// "video"}}, sent through OkHttp (HttpURLConnection on the JVM refuses the PATCH method).
package com.dallevan.api.sdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The participant that represents this app in a conference.
 *
 * @see Conference#getMe()
 */
public class Me extends Participant {
  private static final String LOGGER_TAG = "MindSDK";

  private MediaStream mediaStream;
  private MediaStream secondaryMediaStream;
  /** What the server was last told, as audio, video, secondary audio, secondary video. */
  private boolean[] published = new boolean[4];

  Me(@NonNull Session session, @NonNull JSONObject dto) throws JSONException {
    super(session, dto);
  }

  static Me fromDTO(@NonNull Session session, @NonNull JSONObject dto) throws JSONException {
    return new Me(session, dto);
  }

  /**
   * Sends the stream's audio and video, built from the microphone and the camera; null sends
   * nothing.
   */
  public void setMediaStream(@Nullable MediaStream mediaStream) {
    if (this.mediaStream != null && this.mediaStream != secondaryMediaStream) {
      this.mediaStream.setPublisher(null);
    }
    this.mediaStream = mediaStream;
    if (mediaStream != null) {
      mediaStream.setPublisher(this);
    }
    publish();
  }

  /**
   * Sends the stream as the secondary one, built from the screen; null stops sharing.
   */
  public void setSecondaryMediaStream(@Nullable MediaStream secondaryMediaStream) {
    if (this.secondaryMediaStream != null && this.secondaryMediaStream != mediaStream) {
      this.secondaryMediaStream.setPublisher(null);
    }
    this.secondaryMediaStream = secondaryMediaStream;
    if (secondaryMediaStream != null) {
      secondaryMediaStream.setPublisher(this);
    }
    publish();
  }

  @Override
  public MediaStream getMediaStream() {
    return mediaStream;
  }

  @Override
  public MediaStream getSecondaryMediaStream() {
    return secondaryMediaStream;
  }

  @Override
  public boolean isStreamingAudio() {
    return mediaStream != null && mediaStream.hasAudio();
  }

  @Override
  public boolean isStreamingVideo() {
    return mediaStream != null && mediaStream.hasVideo();
  }

  @Override
  public boolean isStreamingSecondaryAudio() {
    return secondaryMediaStream != null && secondaryMediaStream.hasAudio();
  }

  @Override
  public boolean isStreamingSecondaryVideo() {
    return secondaryMediaStream != null && secondaryMediaStream.hasVideo();
  }

  /**
   * What this app sends is known here, not from the server, so media in a resource is ignored.
   */
  @Override
  void updateMedia(@NonNull JSONObject dto) {
  }

  @Override
  void fireNameChanged() {
    session.fireOnMeNameChanged(this);
  }

  @Override
  void firePriorityChanged() {
    session.fireOnMePriorityChanged(this);
  }

  @Override
  void fireRoleChanged() {
    session.fireOnMeRoleChanged(this);
  }

  void onMediaStreamChanged(@NonNull MediaStream stream) {
    if (stream == mediaStream || stream == secondaryMediaStream) {
      publish();
    }
  }

  @Override
  void destroy() {
    if (mediaStream != null) {
      mediaStream.setPublisher(null);
      mediaStream = null;
    }
    if (secondaryMediaStream != null) {
      secondaryMediaStream.setPublisher(null);
      secondaryMediaStream = null;
    }
    super.destroy();
  }

  /**
   * Tells the server what this app now sends, once per change.
   */
  private void publish() {
    final boolean[] current = new boolean[] {
        isStreamingAudio(), isStreamingVideo(), isStreamingSecondaryAudio(),
        isStreamingSecondaryVideo()
    };
    if (Arrays.equals(current, published)) {
      return;
    }
    published = current;
    try {
      final JSONObject media = new JSONObject()
          .put("audio", current[0])
          .put("video", current[1]);
      final JSONObject secondaryMedia = new JSONObject()
          .put("audio", current[2])
          .put("video", current[3]);
      final Request request = new Request.Builder()
          .url(WebRtcConnection.uriOf(session) + "/participants/me")
          .header("Authorization", "Bearer " + WebRtcConnection.tokenOf(session))
          .patch(RequestBody.create(
              new JSONObject().put("media", media).put("secondaryMedia", secondaryMedia).toString(),
              MediaType.get("application/json; charset=UTF-8")))
          .build();
      WebRtcConnection.CLIENT.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException error) {
          Log.w(LOGGER_TAG, "Can't update the media of me", error);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
          if (!response.isSuccessful()) {
            Log.w(LOGGER_TAG, "Can't update the media of me: HTTP " + response.code());
          }
          response.close();
        }
      });
    } catch (JSONException error) {
      Log.w(LOGGER_TAG, "Can't update the media of me", error);
    }
  }
}
