/*
 * Binds the message status layout, whose ConstraintLayout root holds an image, a progress bar and
 * a text view. inflate builds the tree from R.layout.message_status_layout and passes its root to
 * bind. bind collects the three children and throws NullPointerException naming the first absent
 * one.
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

import com.r7.ucall.R;

public final class MessageStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by searching for it.
   */
  @NonNull
  public final ConstraintLayout clMessageStatus;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvMessageStatus;

  private MessageStatusLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMessageStatus, @NonNull ImageView ivMessageStatus,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvMessageStatus) {
    this.rootView = rootView;
    this.clMessageStatus = clMessageStatus;
    this.ivMessageStatus = ivMessageStatus;
    this.pbLoading = pbLoading;
    this.tvMessageStatus = tvMessageStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params, and the view is attached by hand
    // afterwards so that bind always receives this layout's root. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.message_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageStatusLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The root is cast rather than looked up, because the child search never matches the root
      // itself; a root that is not a ConstraintLayout throws ClassCastException here, before any
      // lookup.
      ConstraintLayout clMessageStatus = (ConstraintLayout) rootView;

      id = R.id.iv_message_status;
      @Nullable ImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      @Nullable ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_message_status;
      @Nullable TextView tvMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageStatus == null) {
        break missingId;
      }

      return new MessageStatusLayoutBinding((ConstraintLayout) rootView, clMessageStatus,
          ivMessageStatus, pbLoading, tvMessageStatus);
    }
    // Only one id is reported: if pb_loading and tv_message_status are both absent, the message
    // ends with id/pb_loading, since that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
