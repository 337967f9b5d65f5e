/*
 * Holds typed references to the views of the item_audio layout: a ConstraintLayout root, a
 * guideline, a download-status image, a circular loading indicator, a seek bar and four text
 * views. The inflate overloads create the layout and pass it to bind. bind looks up each child by
 * id and builds the instance, and it can also be called on a view that was inflated elsewhere.
 * Every reference is final and set once, so the holder shows the view tree as it was when bind
 * ran.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ItemAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivDownloadStatus;

  @NonNull
  public final CircularProgressIndicator pbLoading;

  @NonNull
  public final SeekBar sbMusic;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTotalDuration;

  private ItemAudioBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivDownloadStatus, @NonNull CircularProgressIndicator pbLoading,
      @NonNull SeekBar sbMusic, @NonNull TextView tvDuration, @NonNull TextView tvName,
      @NonNull TextView tvSize, @NonNull TextView tvTotalDuration) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivDownloadStatus = ivDownloadStatus;
    this.pbLoading = pbLoading;
    this.sbMusic = sbMusic;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvTotalDuration = tvTotalDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type, while attaching is left to the next step. When attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup sets id before it searches and breaks out on null. After the block, id therefore
    // names the first missing view, and the views after it are never checked.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_download_status;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      CircularProgressIndicator pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.sb_music;
      SeekBar sbMusic = ViewBindings.findChildViewById(rootView, id);
      if (sbMusic == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_total_duration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      // The root is cast without a check, so bind needs a view whose top element is a
      // ConstraintLayout; any other type throws ClassCastException.
      return new ItemAudioBinding((ConstraintLayout) rootView, guideline, ivDownloadStatus,
          pbLoading, sbMusic, tvDuration, tvName, tvSize, tvTotalDuration);
    }
    // Example: if pb_loading is absent, id still holds R.id.pb_loading, and the message ends with
    // its full resource name in the package:id/pb_loading form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
