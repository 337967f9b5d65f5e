/*
 * Wraps one inflated call-notification view tree whose root is a RelativeLayout, and exposes its
 * accept and cancel image buttons, avatar image, title text and message text as final fields.
 * Either inflate overload builds the tree and passes it to bind. bind resolves each child by id in
 * a fixed order and builds the instance through the private constructor. The fields and getRoot
 * point at the same view objects the tree holds, and none of them is reassigned after
 * construction.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class CustomNotificationCallSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonAcceptCall;

  @NonNull
  public final ImageView buttonCancelCall;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Not looked up by id: bind casts the root into this field, so layout and getRoot() return the
   * same RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private CustomNotificationCallSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonAcceptCall, @NonNull ImageView buttonCancelCall,
      @NonNull ImageView ivAvatar, @NonNull RelativeLayout layout, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonAcceptCall = buttonAcceptCall;
    this.buttonCancelCall = buttonCancelCall;
    this.ivAvatar = ivAvatar;
    this.layout = layout;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNotificationCallSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNotificationCallSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params; attaching is left to
    // addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_notification_call_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNotificationCallSmallBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, and the constructor runs only if all five lookups
    // succeed. For example, if iv_avatar is absent, both buttons resolve, id ends as iv_avatar,
    // and the throw below names that id.
    missingId: {
      id = R.id.button_accept_call;
      ImageView buttonAcceptCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonAcceptCall == null) {
        break missingId;
      }

      id = R.id.button_cancel_call;
      ImageView buttonCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelCall == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The root is cast here, and id still holds iv_avatar, so a root that is not a
      // RelativeLayout fails with a ClassCastException rather than the named-id error.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CustomNotificationCallSmallBinding((RelativeLayout) rootView, buttonAcceptCall,
          buttonCancelCall, ivAvatar, layout, tvMessage, tvTitle);
    }
    // getResourceName returns the full package:type/entry form, for example an id ending in
    // id/tv_title, and the message appends it unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
