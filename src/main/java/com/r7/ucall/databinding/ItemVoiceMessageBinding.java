/*
 * Binds the item_voice_message layout, a ConstraintLayout holding a download-status icon, a
 * loading indicator and duration, time and title texts. inflate creates the tree and hands it to
 * bind. bind finds each child by id and returns a binding only when all are present. linkItem is
 * the root itself, so linkItem and rootView are the same object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;

public final class ItemVoiceMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDownloadStatus;

  /**
   * This holds the same view as rootView; bind assigns the cast root here instead of searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout linkItem;

  @NonNull
  public final CircularProgressIndicator pbLoading;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemVoiceMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDownloadStatus, @NonNull ConstraintLayout linkItem,
      @NonNull CircularProgressIndicator pbLoading, @NonNull TextView tvDuration,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDownloadStatus = ivDownloadStatus;
    this.linkItem = linkItem;
    this.pbLoading = pbLoading;
    this.tvDuration = tvDuration;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and its layout_* attributes are not resolved,
    // so the caller supplies layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind gets the item root. The manual addView then runs
    // only on request and throws if parent is null.
    View root = inflater.inflate(R.layout.item_voice_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceMessageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup skip the constructor while id keeps the failing
    // view's id. The order is iv_download_status, pb_loading, tv_duration, tv_time, tv_title.
    missingId: {
      id = R.id.iv_download_status;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      // The cast runs after iv_download_status is found. A root that is not a ConstraintLayout
      // throws a ClassCastException here, but only if that first lookup succeeded, otherwise the
      // missing-view exception comes first.
      ConstraintLayout linkItem = (ConstraintLayout) rootView;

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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and linkItem end up as one
      // object.
      return new ItemVoiceMessageBinding((ConstraintLayout) rootView, ivDownloadStatus, linkItem,
          pbLoading, tvDuration, tvTime, tvTitle);
    }
    // Only a break reaches this line. The id left by the failed lookup is resolved to its resource
    // name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
