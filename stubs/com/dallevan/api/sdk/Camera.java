// Stand-in for the conferencing SDK's Camera (the rest of the SDK beside Session, SessionListener
// and SessionState is not in the sources). A device: no video is captured; the camera keeps
// its settings, and acquiring checks the permission and marks the camera as sending.
package com.dallevan.api.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java9.util.concurrent.CompletableFuture;

/**
 * The camera of the phone.
 *
 * @see DeviceRegistry#getCamera()
 */
public class Camera extends MediaStreamVideoSupplier {
  private final Context context;
  private CameraFacing facing = CameraFacing.USER;
  private int width = 640;
  private int height = 360;
  private int fps = 30;
  private int bitrate;
  private int adaptivity;

  Camera(@NonNull Context context) {
    this.context = context;
  }

  public void setFacing(@NonNull CameraFacing facing) {
    this.facing = facing;
  }

  public void setResolution(int width, int height) {
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Resolution can't be " + width + "x" + height);
    }
    this.width = width;
    this.height = height;
  }

  public void setFps(int fps) {
    if (fps <= 0) {
      throw new IllegalArgumentException("FPS can't be " + fps);
    }
    this.fps = fps;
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
   * Starts capturing. Fails with a SecurityException while the camera permission is not granted.
   */
  public CompletableFuture<Void> acquire() {
    final CompletableFuture<Void> result = new CompletableFuture<>();
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      result.completeExceptionally(new SecurityException("CAMERA permission is not granted"));
    } else {
      setAcquired(true);
      result.complete(null);
    }
    return result;
  }

  /**
   * Stops capturing. Releasing a camera that is not acquired does nothing.
   */
  public void release() {
    setAcquired(false);
  }
}
