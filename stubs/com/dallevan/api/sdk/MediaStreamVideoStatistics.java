// Stand-in for the conferencing SDK's MediaStreamVideoStatistics (the rest of the SDK beside
// Session, SessionListener and SessionState is not in the sources).
package com.dallevan.api.sdk;

/**
 * The measured quality of a stream's video.
 *
 * @see MediaStream#getVideoStatistics()
 */
public class MediaStreamVideoStatistics {
  private final int width;
  private final int height;
  private final int rtt;
  private final int bitrate;
  private final int delay;
  private final int losses;
  private final int rate;

  MediaStreamVideoStatistics(int width, int height, int rtt, int bitrate, int delay, int losses,
      int rate) {
    this.width = width;
    this.height = height;
    this.rtt = rtt;
    this.bitrate = bitrate;
    this.delay = delay;
    this.losses = losses;
    this.rate = rate;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getRtt() {
    return rtt;
  }

  public int getBitrate() {
    return bitrate;
  }

  public int getDelay() {
    return delay;
  }

  public int getLosses() {
    return losses;
  }

  public int getRate() {
    return rate;
  }
}
