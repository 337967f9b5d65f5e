// Stand-in for the conferencing SDK's Audio player (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). No media: the player keeps the
// stream it plays and plays no sound.
package com.dallevan.api.sdk;

import androidx.annotation.Nullable;

/**
 * Plays the audio of a media stream.
 */
public class Audio {
  private MediaStream mediaStream;

  public Audio() {
  }

  /**
   * Plays the audio of the stream; null stops playing.
   */
  public void setMediaStream(@Nullable MediaStream mediaStream) {
    this.mediaStream = mediaStream;
  }
}
