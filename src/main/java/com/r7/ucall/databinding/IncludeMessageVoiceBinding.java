/*
 * Binds the views of the include_message_voice layout: a play/pause button, a filename row, a
 * circular download indicator with its own container, a duration label and a WaveformSeekBar.
 * inflate builds the layout and hands it to bind. bind resolves each child by id in a fixed order
 * and stops at the first one that is missing. The root RelativeLayout is stored twice, as the
 * private root and as rlVoice, so both names refer to the same view.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.masoudss.lib.WaveformSeekBar;
import com.r7.ucall.R;

public final class IncludeMessageVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ivPlayPause;

  @NonNull
  public final LinearLayout llFilename;

  @NonNull
  public final CircularProgressIndicator pbMusicDownloading;

  /**
   * Looked up under the root independently of pbMusicDownloading; bind does not check that the
   * indicator sits inside this container.
   */
  @NonNull
  public final RelativeLayout rlProgess;

  @NonNull
  public final RelativeLayout rlVoice;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final WaveformSeekBar waveformVoice;

  private IncludeMessageVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ivPlayPause, @NonNull LinearLayout llFilename,
      @NonNull CircularProgressIndicator pbMusicDownloading, @NonNull RelativeLayout rlProgess,
      @NonNull RelativeLayout rlVoice, @NonNull TextView tvDuration,
      @NonNull WaveformSeekBar waveformVoice) {
    this.rootView = rootView;
    this.ivPlayPause = ivPlayPause;
    this.llFilename = llFilename;
    this.pbMusicDownloading = pbMusicDownloading;
    this.rlProgess = rlProgess;
    this.rlVoice = rlVoice;
    this.tvDuration = tvDuration;
    this.waveformVoice = waveformVoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMessageVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMessageVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root. When
    // attachToParent is true, that root is then appended after the parent's current children.
    View root = inflater.inflate(R.layout.include_message_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMessageVoiceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_playPause;
      ImageButton ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ll_filename;
      LinearLayout llFilename = ViewBindings.findChildViewById(rootView, id);
      if (llFilename == null) {
        break missingId;
      }

      id = R.id.pb_music_downloading;
      CircularProgressIndicator pbMusicDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbMusicDownloading == null) {
        break missingId;
      }

      id = R.id.rl_progess;
      RelativeLayout rlProgess = ViewBindings.findChildViewById(rootView, id);
      if (rlProgess == null) {
        break missingId;
      }

      // rlVoice is the root itself rather than a child, so this cast needs no lookup and cannot
      // break out. A root that is not a RelativeLayout throws ClassCastException instead of the
      // missing-view error.
      RelativeLayout rlVoice = (RelativeLayout) rootView;

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.waveform_voice;
      WaveformSeekBar waveformVoice = ViewBindings.findChildViewById(rootView, id);
      if (waveformVoice == null) {
        break missingId;
      }

      return new IncludeMessageVoiceBinding((RelativeLayout) rootView, ivPlayPause, llFilename,
          pbMusicDownloading, rlProgess, rlVoice, tvDuration, waveformVoice);
    }
    // Example: if tv_duration were absent, the lookups from iv_playPause through rl_progess would
    // succeed. id would then be set to R.id.tv_duration, that lookup would return null, and the
    // message would name tv_duration. waveform_voice would never be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
