// Stand-in for the conferencing SDK's MediaStream (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). No media: a local stream names the
// devices that feed it and tells the participant publishing it when they start or stop; a remote
// stream stands for what a participant sends.
package com.dallevan.api.sdk;

import androidx.annotation.Nullable;

/**
 * Audio and video of a participant.
 *
 * @see MindSDK#createMediaStream(MediaStreamAudioSupplier, MediaStreamVideoSupplier)
 * @see Participant#getMediaStream()
 */
public class MediaStream {
  private final MediaStreamAudioSupplier audioSupplier;
  private final MediaStreamVideoSupplier videoSupplier;
  private Me publisher;
  private int maxVideoBitrate;

  MediaStream(@Nullable MediaStreamAudioSupplier audioSupplier,
      @Nullable MediaStreamVideoSupplier videoSupplier) {
    this.audioSupplier = audioSupplier;
    this.videoSupplier = videoSupplier;
  }

  /**
   * Caps the bitrate of the video received or sent with this stream; 0 means no cap.
   */
  public void setMaxVideoBitrate(int maxVideoBitrate) {
    if (maxVideoBitrate < 0) {
      throw new IllegalArgumentException("Max video bitrate can't be " + maxVideoBitrate);
    }
    this.maxVideoBitrate = maxVideoBitrate;
  }

  /**
   * The measured quality of the stream's audio. No media flows, so nothing has been measured and
   * every value is 0.
   */
  public MediaStreamAudioStatistics getAudioStatistics() {
    return new MediaStreamAudioStatistics(0, 0, 0, 0, 0, 0);
  }

  /**
   * The measured quality of the stream's video. No media flows, so nothing has been measured and
   * every value is 0.
   */
  public MediaStreamVideoStatistics getVideoStatistics() {
    return new MediaStreamVideoStatistics(0, 0, 0, 0, 0, 0, 0);
  }

  /** Whether the stream's audio device is capturing. */
  boolean hasAudio() {
    return audioSupplier != null && audioSupplier.isAcquired();
  }

  /** Whether the stream's video device is capturing. */
  boolean hasVideo() {
    return videoSupplier != null && videoSupplier.isAcquired();
  }

  /**
   * Called by Me when it starts or stops publishing this stream; the stream then follows its
   * devices.
   */
  void setPublisher(@Nullable Me publisher) {
    this.publisher = publisher;
    if (publisher != null) {
      if (audioSupplier != null) {
        audioSupplier.addConsumer(this);
      }
      if (videoSupplier != null) {
        videoSupplier.addConsumer(this);
      }
    } else {
      if (audioSupplier != null) {
        audioSupplier.removeConsumer(this);
      }
      if (videoSupplier != null) {
        videoSupplier.removeConsumer(this);
      }
    }
  }

  void onSupplierChanged() {
    if (publisher != null) {
      publisher.onMediaStreamChanged(this);
    }
  }
}
