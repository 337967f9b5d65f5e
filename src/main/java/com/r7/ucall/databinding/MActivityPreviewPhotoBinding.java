/*
 * Binds the views of the single photo preview layout to typed fields. inflate loads the layout,
 * optionally adds it to a parent, and passes its root to bind. bind finds four required children
 * by id in order and returns a holder only when every one of them is present. Otherwise it throws
 * a NullPointerException naming the first id it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jsibbold.zoomage.ZoomageView;
import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class MActivityPreviewPhotoBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot; it must be a RelativeLayout for bind to succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView percentLoading;

  @NonNull
  public final ZoomageView photoIv;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final Toolbar tToolbar;

  /**
   * Called only from bind, once all four views exist; each field is final and set exactly once.
   */
  private MActivityPreviewPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView percentLoading, @NonNull ZoomageView photoIv,
      @NonNull ProgressBar progressBarLoading, @NonNull Toolbar tToolbar) {
    this.rootView = rootView;
    this.percentLoading = percentLoading;
    this.photoIv = photoIv;
    this.progressBarLoading = progressBarLoading;
    this.tToolbar = tToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's root even when parent is
    // given; parent only shapes the layout params.
    View root = inflater.inflate(R.layout._m_activity_preview_photo, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MActivityPreviewPhotoBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup out of the block, so the error names the right view.
    int id;
    // Stops at the first view that is not found. For instance, if percentLoading exists but
    // photoIv does not, id is R.id.photoIv at the break, and progressBarLoading and tToolbar are
    // never looked up.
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

      id = R.id.tToolbar;
      Toolbar tToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tToolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException for a
      // root that is not a RelativeLayout.
      return new MActivityPreviewPhotoBinding((RelativeLayout) rootView, percentLoading, photoIv,
          progressBarLoading, tToolbar);
    }
    // Resolves the failing id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
