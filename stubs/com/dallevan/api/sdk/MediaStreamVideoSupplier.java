// Stand-in for the conferencing SDK's video source type (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources).
package com.dallevan.api.sdk;

/**
 * A device that feeds the video of a media stream: the camera or the screen.
 *
 * @see MindSDK#createMediaStream(MediaStreamAudioSupplier, MediaStreamVideoSupplier)
 */
public abstract class MediaStreamVideoSupplier extends MediaStreamSupplier {
  MediaStreamVideoSupplier() {
  }
}
