/*
 * Gives typed access to the views of the include_audio_preview layout, whose root is a
 * ConstraintLayout. inflate builds that layout, adds it to a parent if asked, and passes it to
 * bind; bind also accepts a tree inflated elsewhere. bind looks up seven child views by id, in the
 * same order as the fields. It throws a NullPointerException naming the first absent one, and
 * otherwise passes all of them to the private constructor.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;

public final class IncludeAudioPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ivPlayPause;

  @NonNull
  public final LinearLayout llFilename;

  @NonNull
  public final LinearLayout llMusic;

  @NonNull
  public final CircularProgressIndicator pbMusicDownloading;

  @NonNull
  public final SeekBar sbMusic;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFilename;

  /**
   * Only bind calls this, after checking each view, so every field stays non-null for the life of
   * the binding.
   */
  private IncludeAudioPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ivPlayPause, @NonNull LinearLayout llFilename,
      @NonNull LinearLayout llMusic, @NonNull CircularProgressIndicator pbMusicDownloading,
      @NonNull SeekBar sbMusic, @NonNull TextView tvDuration, @NonNull TextView tvFilename) {
    this.rootView = rootView;
    this.ivPlayPause = ivPlayPause;
    this.llFilename = llFilename;
    this.llMusic = llMusic;
    this.pbMusicDownloading = pbMusicDownloading;
    this.sbMusic = sbMusic;
    this.tvDuration = tvDuration;
    this.tvFilename = tvFilename;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAudioPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because false is passed to the inflater, a given parent only supplies layout parameters during
   * inflation. attachToParent then decides the addView call, which needs a non-null parent.
   */
  @NonNull
  public static IncludeAudioPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_audio_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the return throws ClassCastException. That
   * cast runs only after all seven lookups succeed, so an absent view is reported before a wrong
   * root type.
   */
  @NonNull
  public static IncludeAudioPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // If, say, ll_music is absent, the two lookups before it pass, and id equals R.id.ll_music
      // when the block is left. The message then names that entry.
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

      id = R.id.ll_music;
      LinearLayout llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
        break missingId;
      }

      id = R.id.pb_music_downloading;
      CircularProgressIndicator pbMusicDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbMusicDownloading == null) {
        break missingId;
      }

      id = R.id.sb_music;
      SeekBar sbMusic = ViewBindings.findChildViewById(rootView, id);
      if (sbMusic == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      return new IncludeAudioPreviewBinding((ConstraintLayout) rootView, ivPlayPause, llFilename,
          llMusic, pbMusicDownloading, sbMusic, tvDuration, tvFilename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
