/*
 * Binds layout _m_fragment_camera_photo_preview, which needs just two children: an ImageView and a
 * ProgressBar. inflate builds the tree and calls bind, which checks both IDs and returns the
 * binding or throws naming the missing one.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class MFragmentCameraPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ProgressBar progressBarLoading;

  private MFragmentCameraPhotoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPhoto, @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.progressBarLoading = progressBarLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MFragmentCameraPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MFragmentCameraPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only builds the tree with parent's layout parameters. Attaching happens through
    // addView when attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout._m_fragment_camera_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MFragmentCameraPhotoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // With two lookups there are three outcomes: ivPhoto missing reports ivPhoto without searching
    // further, ivPhoto found but progressBarLoading missing reports progressBarLoading, and both
    // found reaches the return.
    missingId: {
      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      return new MFragmentCameraPhotoPreviewBinding((RelativeLayout) rootView, ivPhoto,
          progressBarLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
