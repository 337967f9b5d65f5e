// Stand-in for the conferencing SDK's SessionOptions (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). Keeps the options the app sets;
// Session keeps its own copy.
package com.dallevan.api.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Options of a conference session, given to {@link MindSDK#join(String, String, SessionOptions)}.
 */
public class SessionOptions {
  private boolean useVp9ForSendingVideo;
  private String stunServerURL;
  private String turnServerURL;
  private String turnServerUsername;
  private String turnServerPassword;

  public SessionOptions() {
  }

  SessionOptions(@NonNull SessionOptions options) {
    useVp9ForSendingVideo = options.useVp9ForSendingVideo;
    stunServerURL = options.stunServerURL;
    turnServerURL = options.turnServerURL;
    turnServerUsername = options.turnServerUsername;
    turnServerPassword = options.turnServerPassword;
  }

  public void setUseVp9ForSendingVideo(boolean useVp9ForSendingVideo) {
    this.useVp9ForSendingVideo = useVp9ForSendingVideo;
  }

  public void setStunServer(@Nullable String url) {
    this.stunServerURL = url;
  }

  public void setTurnServer(@Nullable String url, @Nullable String username,
      @Nullable String password) {
    this.turnServerURL = url;
    this.turnServerUsername = username;
    this.turnServerPassword = password;
  }
}
