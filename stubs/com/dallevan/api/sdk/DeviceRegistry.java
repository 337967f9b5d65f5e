// Stand-in for the conferencing SDK's device registry (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). One microphone, camera and screen
// per application.
package com.dallevan.api.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The media devices of the phone.
 *
 * @see MindSDK#getDeviceRegistry()
 */
public class DeviceRegistry {
  private final Microphone microphone;
  private final Camera camera;
  private final Screen screen;

  DeviceRegistry(@NonNull Context context) {
    microphone = new Microphone(context);
    camera = new Camera(context);
    screen = new Screen();
  }

  public Microphone getMicrophone() {
    return microphone;
  }

  public Camera getCamera() {
    return camera;
  }

  public Screen getScreen() {
    return screen;
  }
}
