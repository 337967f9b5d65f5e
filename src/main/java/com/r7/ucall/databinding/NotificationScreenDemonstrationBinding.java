/*
 * Binds the notification_screen_demonstration layout, a RelativeLayout root holding a stop
 * control, an avatar, a title and a message. inflate builds the tree from that layout resource and
 * passes the root to bind. bind checks six ids in the order button_stop, button_stop_image,
 * button_stop_text, iv_avatar, tv_message, tv_title. It fills layout by casting the root between
 * the avatar and message lookups. The first absent id ends bind with a NullPointerException that
 * names it.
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

public final class NotificationScreenDemonstrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout found under button_stop. Its image and text are found by their own ids across
   * the whole subtree, so bind does not prove they sit inside this container.
   */
  @NonNull
  public final RelativeLayout buttonStop;

  @NonNull
  public final ImageView buttonStopImage;

  @NonNull
  public final TextView buttonStopText;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private NotificationScreenDemonstrationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonStop, @NonNull ImageView buttonStopImage,
      @NonNull TextView buttonStopText, @NonNull ImageView ivAvatar,
      @NonNull RelativeLayout layout, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonStop = buttonStop;
    this.buttonStopImage = buttonStopImage;
    this.buttonStopText = buttonStopText;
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
  public static NotificationScreenDemonstrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationScreenDemonstrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the returned view is the layout root bind expects, and attaches by
    // hand afterwards; this needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_screen_demonstration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationScreenDemonstrationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // If button_stop is absent, the exception names it and none of the five later ids are looked
      // up.
      id = R.id.button_stop;
      @Nullable RelativeLayout buttonStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.button_stop_image;
      @Nullable ImageView buttonStopImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonStopImage == null) {
        break missingId;
      }

      id = R.id.button_stop_text;
      @Nullable TextView buttonStopText = ViewBindings.findChildViewById(rootView, id);
      if (buttonStopText == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      @Nullable ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Reached only after the four lookups above succeed; a root that is not a RelativeLayout
      // throws ClassCastException here, not a NullPointerException.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tv_message;
      @Nullable TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      @Nullable TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NotificationScreenDemonstrationBinding((RelativeLayout) rootView, buttonStop,
          buttonStopImage, buttonStopText, ivAvatar, layout, tvMessage, tvTitle);
    }
    // The id in the message comes from the last assignment to id before the break, which is why
    // each lookup sets id first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
