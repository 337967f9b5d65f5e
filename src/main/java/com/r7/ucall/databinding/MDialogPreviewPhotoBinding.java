/*
 * Binds layout _m_dialog_preview_photo: a ZoomageView for the picture, a close ImageView, a
 * progress bar and a percentage text, alongside a CardView and the RelativeLayout root. Static
 * inflate builds the view tree and delegates to bind, which checks the five IDs one by one and
 * returns a binding or throws. Once built, the binding's fields point at the views of that one
 * tree and cannot be reassigned.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jsibbold.zoomage.ZoomageView;
import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class MDialogPreviewPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CustomTextView percentLoading;

  /**
   * Uses the ZoomageView library type, so the layout must declare this ID with that class or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ZoomageView photoIv;

  @NonNull
  public final ProgressBar progressBarLoading;

  private MDialogPreviewPhotoBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView closeButton, @NonNull CustomTextView percentLoading,
      @NonNull ZoomageView photoIv, @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.percentLoading = percentLoading;
    this.photoIv = photoIv;
    this.progressBarLoading = progressBarLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDialogPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container, so no layout parameters from one and
    // no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDialogPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done by addView below when attachToParent is
    // true; parent must then be non-null.
    View root = inflater.inflate(R.layout._m_dialog_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDialogPreviewPhotoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // For example, if percentLoading is missing, cardView and closeButton are found first, then id
    // becomes R.id.percentLoading and the break sends control to the throw with that name. photoIv
    // and progressBarLoading are never searched.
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

      id = R.id.percentLoading;
      CustomTextView percentLoading = ViewBindings.findChildViewById(rootView, id);
      if (percentLoading == null) {
        break missingId;
      }

      id = R.id.photoIv;
      ZoomageView photoIv = ViewBindings.findChildViewById(rootView, id);
      if (photoIv == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // Only reached with all five views found; the cast fails with ClassCastException if the
      // layout root is not a RelativeLayout.
      return new MDialogPreviewPhotoBinding((RelativeLayout) rootView, cardView, closeButton,
          percentLoading, photoIv, progressBarLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
