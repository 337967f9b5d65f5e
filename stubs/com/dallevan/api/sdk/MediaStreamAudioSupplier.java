// Stand-in for the conferencing SDK's audio source type (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources).
package com.dallevan.api.sdk;

/**
 * A device that feeds the audio of a media stream.
 *
 * @see MindSDK#createMediaStream(MediaStreamAudioSupplier, MediaStreamVideoSupplier)
 */
public abstract class MediaStreamAudioSupplier extends MediaStreamSupplier {
  MediaStreamAudioSupplier() {
  }
}
