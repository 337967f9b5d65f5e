/*
 * Wraps the views of the dialog_video_player layout in final fields so callers reach each view
 * through a field instead of looking it up by ID. Both inflate methods build the layout and pass
 * its root to bind. bind finds each required child and builds the instance through the private
 * constructor. The root must be a SwipeCloseView, and that one object is both returned by getRoot
 * and stored again as rlMain.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.ui.chat.attach.video.SwipeCloseView;

/**
 * @noinspection ALL
 */
public final class DialogVideoPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot, and bind sets it to the same object as rlMain.
   */
  @NonNull
  private final SwipeCloseView rootView;

  @NonNull
  public final FrameLayout flDismiss;

  @NonNull
  public final LinearLayout loaderContainer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final SwipeCloseView rlMain;

  @NonNull
  public final View scrimView;

  @NonNull
  public final View vBackground;

  private DialogVideoPlayerBinding(@NonNull SwipeCloseView rootView,
      @NonNull FrameLayout flDismiss, @NonNull LinearLayout loaderContainer,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlContainer, @NonNull SwipeCloseView rlMain, @NonNull View scrimView,
      @NonNull View vBackground) {
    this.rootView = rootView;
    this.flDismiss = flDismiss;
    this.loaderContainer = loaderContainer;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.rlContainer = rlContainer;
    this.rlMain = rlMain;
    this.scrimView = scrimView;
    this.vBackground = vBackground;
  }

  @Override
  @NonNull
  public SwipeCloseView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters, while
    // attaching is left to the flag. If the flag is true and parent is null, the addView call
    // below throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // searched for. The code after the block therefore reports the first missing view in lookup
    // order.
    missingId: {
      id = R.id.fl_dismiss;
      FrameLayout flDismiss = ViewBindings.findChildViewById(rootView, id);
      if (flDismiss == null) {
        break missingId;
      }

      id = R.id.loader_container;
      LinearLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so the root's own view is
      // taken by a cast. A root of any other class throws ClassCastException here.
      SwipeCloseView rlMain = (SwipeCloseView) rootView;

      id = R.id.scrimView;
      View scrimView = ViewBindings.findChildViewById(rootView, id);
      if (scrimView == null) {
        break missingId;
      }

      id = R.id.v_background;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      return new DialogVideoPlayerBinding((SwipeCloseView) rootView, flDismiss, loaderContainer,
          playerView, progressBar, rlContainer, rlMain, scrimView, vBackground);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the exception
    // message can say which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
