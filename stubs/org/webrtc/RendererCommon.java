// Stand-in for org.webrtc.RendererCommon (WebRTC Android library; the only build the registry
// serves, io.github.webrtc-sdk:android, is a 44 MB AAR of native media code, and no media runs
// here). Only the scaling type that the video views name.
package org.webrtc;

public class RendererCommon {
  private RendererCommon() {
  }

  /** How a video frame is fitted into its view. */
  public enum ScalingType {
    /** The whole frame is shown, letterboxed where the aspect ratios differ. */
    SCALE_ASPECT_FIT
  }
}
