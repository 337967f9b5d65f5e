/*
 * Binds the view_current_playing_audio layout by inflating it into a required parent and using
 * that parent as the root. bind looks up seven required views in a fixed order: a Material Chip,
 * two image buttons, a ProgressBar, two TextViews and a plain View. The first missing ID ends the
 * lookups and is reported in a NullPointerException, and only a full set builds the binding.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.r7.ucall.R;

public final class ViewCurrentPlayingAudioBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Chip chipPlaybackSpeed;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibPlayPause;

  @NonNull
  public final ProgressBar pbDuration;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private ViewCurrentPlayingAudioBinding(@NonNull View rootView,
      @NonNull Chip chipPlaybackSpeed, @NonNull View divider, @NonNull ImageButton ibClose,
      @NonNull ImageButton ibPlayPause, @NonNull ProgressBar pbDuration,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chipPlaybackSpeed = chipPlaybackSpeed;
    this.divider = divider;
    this.ibClose = ibClose;
    this.ibPlayPause = ibPlayPause;
    this.pbDuration = pbDuration;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCurrentPlayingAudioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation gives no runtime guarantee; a null parent fails
    // here before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views to parent. The returned view is ignored because bind searches
    // parent.
    inflater.inflate(R.layout.view_current_playing_audio, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCurrentPlayingAudioBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup for the error message. If both ib_close and tv_title are
      // absent, ib_close is reported because it comes first.
      id = R.id.chip_playback_speed;
      // A view with this ID that is not a Chip causes ClassCastException on assignment instead of
      // the missing-view error.
      Chip chipPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (chipPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ib_play_pause;
      ImageButton ibPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ibPlayPause == null) {
        break missingId;
      }

      id = R.id.pb_duration;
      ProgressBar pbDuration = ViewBindings.findChildViewById(rootView, id);
      if (pbDuration == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is kept uncast, so the root can be any View.
      return new ViewCurrentPlayingAudioBinding(rootView, chipPlaybackSpeed, divider, ibClose,
          ibPlayPause, pbDuration, tvDescription, tvTitle);
    }
    // Resolves the failed ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
