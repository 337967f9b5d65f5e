// Stand-in for the conferencing SDK's Screen (the rest of the SDK beside Session, SessionListener
// and SessionState is not in the sources). A device: no screen is captured; the screen keeps
// its settings, and acquiring with the user's capture permission marks it as sending.
package com.dallevan.api.sdk;

import android.content.Intent;
import android.media.projection.MediaProjection;

import androidx.annotation.Nullable;

import java9.util.concurrent.CompletableFuture;

/**
 * The screen of the phone, for screen sharing.
 *
 * @see DeviceRegistry#getScreen()
 */
public class Screen extends MediaStreamVideoSupplier {
  private int width;
  private int height;
  private int bitrate;
  private int adaptivity;

  Screen() {
  }

  public void setCaptureFormat(int width, int height) {
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Capture format can't be " + width + "x" + height);
    }
    this.width = width;
    this.height = height;
  }

  public void setBitrate(int bitrate) {
    if (bitrate < 0) {
      throw new IllegalArgumentException("Bitrate can't be " + bitrate);
    }
    this.bitrate = bitrate;
  }

  public void setAdaptivity(int adaptivity) {
    if (adaptivity < 0) {
      throw new IllegalArgumentException("Adaptivity can't be " + adaptivity);
    }
    this.adaptivity = adaptivity;
  }

  /**
   * Starts capturing with the data the screen capture permission dialog returned. Fails with a
   * SecurityException without that data. Nothing is projected, so the callback is never told that
   * a projection stopped.
   */
  public CompletableFuture<Void> acquire(@Nullable Intent screenCapturePermissionData,
      @Nullable MediaProjection.Callback callback) {
    final CompletableFuture<Void> result = new CompletableFuture<>();
    if (screenCapturePermissionData == null) {
      result.completeExceptionally(new SecurityException("Screen capture is not permitted"));
    } else {
      setAcquired(true);
      result.complete(null);
    }
    return result;
  }

  /**
   * Stops capturing. Releasing a screen that is not acquired does nothing.
   */
  public void release() {
    setAcquired(false);
  }
}
