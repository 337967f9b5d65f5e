/*
 * Binds the views of the video preview layout to typed fields. Callers either inflate the layout
 * through inflate, which then calls bind, or call bind on an existing root. bind looks up seven
 * required children by id in a fixed order and builds the holder only after all are found. The
 * first lookup that returns null ends the process with a NullPointerException naming that id. The
 * root must be a RelativeLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class MActivityPreviewVideoBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns it and bind casts it to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout soundController;

  @NonNull
  public final Toolbar tToolbar;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final RelativeLayout wrapper;

  /**
   * Private: instances exist only after bind has located all seven views, and the fields never
   * change afterward.
   */
  private MActivityPreviewVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView ivPlayPause,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout soundController,
      @NonNull Toolbar tToolbar, @NonNull VideoView videoView, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivPlayPause = ivPlayPause;
    this.progressBar = progressBar;
    this.soundController = soundController;
    this.tToolbar = tToolbar;
    this.videoView = videoView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root has no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the layout's root view, not parent;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout._m_activity_preview_video, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MActivityPreviewVideoBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the error path knows which view was missing.
    int id;
    // Lookups run top to bottom and break at the first miss. Example: cardView, ivPlayPause and
    // progressBar found, soundController missing, so id equals R.id.soundController and the last
    // three lookups are skipped.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      id = R.id.tToolbar;
      Toolbar tToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tToolbar == null) {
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

      // Every view was found; a root that is not a RelativeLayout makes this cast throw
      // ClassCastException.
      return new MActivityPreviewVideoBinding((RelativeLayout) rootView, cardView, ivPlayPause,
          progressBar, soundController, tToolbar, videoView, wrapper);
    }
    // Converts the failing id into its resource name so the thrown message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
