// Stand-in for the conferencing SDK's Microphone (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). A device: no audio is captured;
// acquiring checks the permission and marks the microphone as sending.
package com.dallevan.api.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java9.util.concurrent.CompletableFuture;

/**
 * The microphone of the phone.
 *
 * @see DeviceRegistry#getMicrophone()
 */
public class Microphone extends MediaStreamAudioSupplier {
  private final Context context;

  Microphone(@NonNull Context context) {
    this.context = context;
  }

  /**
   * Starts capturing. Fails with a SecurityException while the audio recording permission is not
   * granted.
   */
  public CompletableFuture<Void> acquire() {
    final CompletableFuture<Void> result = new CompletableFuture<>();
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
      result.completeExceptionally(new SecurityException("RECORD_AUDIO permission is not granted"));
    } else {
      setAcquired(true);
      result.complete(null);
    }
    return result;
  }

  /**
   * Stops capturing. Releasing a microphone that is not acquired does nothing.
   */
  public void release() {
    setAcquired(false);
  }
}
