// Stand-in for the conferencing SDK's Video view (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). No media: the view keeps the
// stream it shows and its scaling type, and draws no frames.
package com.dallevan.api.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.webrtc.RendererCommon;

/**
 * A view that shows the video of a media stream.
 */
public class Video extends SurfaceView {
  private MediaStream mediaStream;
  private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

  public Video(@NonNull Context context) {
    super(context);
  }

  public Video(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows the video of the stream; null shows nothing.
   */
  public void setMediaStream(@Nullable MediaStream mediaStream) {
    this.mediaStream = mediaStream;
  }

  public void setScalingType(@NonNull RendererCommon.ScalingType scalingType) {
    this.scalingType = scalingType;
  }
}
