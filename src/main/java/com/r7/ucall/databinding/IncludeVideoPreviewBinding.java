/*
 * Gives final references to the seven child views of the include_video_preview layout, with the
 * root held separately as a ConstraintLayout. inflate builds the view tree, can attach it to a
 * parent, and always ends in bind. bind looks up each child by id in a fixed order and builds the
 * binding only when all are present. When a view is missing it throws, and the message names the
 * view.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;
import com.r7.ucall.widget.RoundishImageView;

public final class IncludeVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ibDownload;

  /**
   * RoundishImageView is a project widget. The lookup's generic result is cast to that type when
   * it is assigned, so a view of another class under R.id.image fails with ClassCastException.
   */
  @NonNull
  public final RoundishImageView image;

  @NonNull
  public final ProgressBar imagePB;

  @NonNull
  public final ImageView ivDownloadStatus;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final CircularProgressIndicator pbSending;

  @NonNull
  public final TextView tvDuration;

  private IncludeVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ibDownload, @NonNull RoundishImageView image, @NonNull ProgressBar imagePB,
      @NonNull ImageView ivDownloadStatus, @NonNull ImageView ivPlay,
      @NonNull CircularProgressIndicator pbSending, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ibDownload = ibDownload;
    this.image = image;
    this.imagePB = imagePB;
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivPlay = ivPlay;
    this.pbSending = pbSending;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the root gets no container layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is this layout's root. When parent is given, it
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.include_video_preview, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVideoPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null breaks straight to the error path with id left on the failing lookup. For example,
    // if iv_play is missing, pb_sending and tv_duration are never searched and iv_play is
    // reported.
    missingId: {
      id = R.id.ib_download;
      ImageView ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.image;
      RoundishImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imagePB;
      ProgressBar imagePB = ViewBindings.findChildViewById(rootView, id);
      if (imagePB == null) {
        break missingId;
      }

      id = R.id.iv_download_status;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      // CircularProgressIndicator comes from the Material components library. As with every typed
      // local here, a view of a different class under this id throws ClassCastException instead of
      // reaching the null check.
      CircularProgressIndicator pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root is cast without a lookup. A root that is not a ConstraintLayout fails here with
      // ClassCastException, after all seven children were found.
      return new IncludeVideoPreviewBinding((ConstraintLayout) rootView, ibDownload, image, imagePB,
          ivDownloadStatus, ivPlay, pbSending, tvDuration);
    }
    // id holds the first lookup that returned null, and getResourceName turns it into a readable
    // "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
