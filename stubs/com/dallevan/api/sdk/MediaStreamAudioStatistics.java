// Stand-in for the conferencing SDK's MediaStreamAudioStatistics (the rest of the SDK beside
// Session, SessionListener and SessionState is not in the sources).
package com.dallevan.api.sdk;

/**
 * The measured quality of a stream's audio.
 *
 * @see MediaStream#getAudioStatistics()
 */
public class MediaStreamAudioStatistics {
  private final int level;
  private final int rtt;
  private final int bitrate;
  private final int delay;
  private final int losses;
  private final int rate;

  MediaStreamAudioStatistics(int level, int rtt, int bitrate, int delay, int losses, int rate) {
    this.level = level;
    this.rtt = rtt;
    this.bitrate = bitrate;
    this.delay = delay;
    this.losses = losses;
    this.rate = rate;
  }

  public int getLevel() {
    return level;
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
