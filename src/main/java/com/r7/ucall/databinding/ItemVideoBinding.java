/*
 * Binds the item_video layout, a square RelativeLayout from the file picker library holding a
 * preview image, a download-status icon, a circular loading indicator and a duration label.
 * inflate builds the tree and calls bind. bind looks up the four children by id and constructs the
 * binding only when all exist, otherwise throwing with the first missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;

import droidninja.filepicker.views.SquareRelativeLayout;

public final class ItemVideoBinding implements ViewBinding {
  /**
   * The layout's top view, typed as the library's SquareRelativeLayout, so getRoot returns that
   * type without a cast.
   */
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView ivDownloadStatus;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final CircularProgressIndicator pbLoading;

  @NonNull
  public final TextView tvDuration;

  private ItemVideoBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView ivDownloadStatus, @NonNull ImageView ivPreview,
      @NonNull CircularProgressIndicator pbLoading, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivPreview = ivPreview;
    this.pbLoading = pbLoading;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the item root that bind expects. It is
    // added to parent afterwards only if asked, which throws when parent is null.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still holding that view's id. For example, if
    // iv_download_status and iv_preview are found but pb_loading is missing, the message names
    // pb_loading.
    missingId: {
      id = R.id.iv_download_status;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      CircularProgressIndicator pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast is applied only after all four children are found. A root that is not a
      // SquareRelativeLayout fails with a ClassCastException instead of the missing-view
      // exception.
      return new ItemVideoBinding((SquareRelativeLayout) rootView, ivDownloadStatus, ivPreview,
          pbLoading, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
