/*
 * Binds layout _m_dialog_preview_video, whose required views include a VideoView, a play/pause
 * ImageView, a ProgressBar and two RelativeLayouts named wrapper and soundController. inflate
 * creates the tree, attaches it only when asked, and calls bind. bind looks up the seven child IDs
 * in a fixed order and constructs the binding only if every one is found; otherwise it throws with
 * the first missing ID's name. The binding starts no playback and only hands the found views to
 * its caller.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class MDialogPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout soundController;

  /**
   * Found by ID like the others; bind sets no video source, so nothing plays until the caller
   * supplies one.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final RelativeLayout wrapper;

  private MDialogPreviewVideoBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView closeButton, @NonNull ImageView ivPlayPause,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout soundController,
      @NonNull VideoView videoView, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.ivPlayPause = ivPlayPause;
    this.progressBar = progressBar;
    this.soundController = soundController;
    this.videoView = videoView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDialogPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is neither attached nor given layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDialogPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; when attachToParent is true, addView does it below and parent
    // must be non-null.
    View root = inflater.inflate(R.layout._m_dialog_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDialogPreviewVideoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // Lookups run cardView, closeButton, ivPlayPause, progressBar, soundController, videoView,
    // wrapper. With only wrapper missing, six lookups succeed before id becomes R.id.wrapper and
    // the block is left.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.soundController;
      RelativeLayout soundController = ViewBindings.findChildViewById(rootView, id);
      if (soundController == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.wrapper;
      RelativeLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameters, where two ImageViews and two
      // RelativeLayouts sit side by side. The cast requires a RelativeLayout root.
      return new MDialogPreviewVideoBinding((RelativeLayout) rootView, cardView, closeButton,
          ivPlayPause, progressBar, soundController, videoView, wrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
