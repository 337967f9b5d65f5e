/*
 * Binds layout _m_fragment_preview_photo to three fields, a percentage text, a ZoomageView and a
 * ProgressBar, held with the RelativeLayout root. Inflating goes through inflate to bind, which
 * finds each child by ID and builds the binding or throws for the first that is missing.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jsibbold.zoomage.ZoomageView;
import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class MFragmentPreviewPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView percentLoading;

  @NonNull
  public final ZoomageView photoIv;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private MFragmentPreviewPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView percentLoading, @NonNull ZoomageView photoIv,
      @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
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
  public static MFragmentPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MFragmentPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, run only when attachToParent is true; a null parent then
    // throws NullPointerException.
    View root = inflater.inflate(R.layout._m_fragment_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MFragmentPreviewPhotoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // Order is percentLoading, photoIv, progressBarLoading. If photoIv is absent, id holds
    // R.id.photoIv at the break and the third lookup is skipped.
    missingId: {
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

      // All three lookups succeeded; the cast throws ClassCastException if the layout's root is
      // not a RelativeLayout.
      return new MFragmentPreviewPhotoBinding((RelativeLayout) rootView, percentLoading, photoIv,
          progressBarLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
