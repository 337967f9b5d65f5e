/*
 * Binds the two views of the layout_music_notification layout, btn_play and tv_filename, under a
 * RelativeLayout root. inflate builds the tree and calls bind. bind looks up both ids in order and
 * either returns a binding holding both views or throws a NullPointerException naming the first
 * missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Its getRoot returns a RelativeLayout rather than a ConstraintLayout, matching the cast done in
 * bind.
 */
public final class LayoutMusicNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView tvFilename;

  private LayoutMusicNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnPlay, @NonNull TextView tvFilename) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.tvFilename = tvFilename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMusicNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMusicNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachment left false, the returned view is the inflated root, which is what bind
    // expects; if attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_music_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMusicNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // If btn_play is missing, tv_filename is never looked up, and only btn_play is reported.
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutMusicNotificationBinding((RelativeLayout) rootView, btnPlay, tvFilename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
