// Stand-in for the conferencing SDK's MindSDK entry point (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). Joins and leaves sessions, hands
// out the devices and builds local media streams; no media engine.
package com.dallevan.api.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import java9.util.concurrent.CompletableFuture;

/**
 * Entry point of the conferencing SDK.
 */
public class MindSDK {
  private static DeviceRegistry deviceRegistry;
  private static final List<Session> sessions = new ArrayList<>();

  private MindSDK() {
  }

  /**
   * Must run once, before any other call, usually from Application.onCreate.
   */
  public static void initialize(@NonNull MindSDKOptions options) {
    deviceRegistry = new DeviceRegistry(options.getContext());
  }

  public static DeviceRegistry getDeviceRegistry() {
    if (deviceRegistry == null) {
      throw new IllegalStateException("MindSDK is not initialized");
    }
    return deviceRegistry;
  }

  /**
   * Joins the conference at the URI (<server>/<application ID>/<conference ID>) as the participant
   * the token stands for. The future completes with the open session once the conference is
   * loaded, or exceptionally if it can't be.
   */
  public static CompletableFuture<Session> join(@NonNull String uri, @Nullable String token,
      @NonNull SessionOptions options) {
    final Session session = new Session(uri, token, null, options);
    sessions.add(session);
    return session.open().whenComplete((openedSession, error) -> {
      if (error != null) {
        exit2(session);
      }
    });
  }

  /**
   * Leaves the session's conference and closes the session. Leaving a session twice does nothing.
   */
  public static void exit2(@Nullable Session session) {
    if (session != null && sessions.remove(session)) {
      session.close();
    }
  }

  /**
   * A stream of the audio of the first device and the video of the second; either may be null.
   */
  public static MediaStream createMediaStream(@Nullable MediaStreamAudioSupplier audioSupplier,
      @Nullable MediaStreamVideoSupplier videoSupplier) {
    return new MediaStream(audioSupplier, videoSupplier);
  }
}
