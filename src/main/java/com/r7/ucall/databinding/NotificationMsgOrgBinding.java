/*
 * Binds the notification_msg_org layout, a RelativeLayout root with an avatar image and two text
 * views for title and message. inflate builds it from that layout resource and passes the root to
 * bind. bind fills layout with the root itself, finds the other three by id, and throws
 * NullPointerException naming the first one that is absent.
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

public final class NotificationMsgOrgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Shares its object with rootView, since bind assigns it by casting the root.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private NotificationMsgOrgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull RelativeLayout layout, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static NotificationMsgOrgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root with no layout params taken from its XML layout_*
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMsgOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand afterwards, so bind sees the layout
    // root; a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.notification_msg_org, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMsgOrgBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      @Nullable ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // This cast runs only after iv_avatar is found. A non-RelativeLayout root with an avatar
      // child throws ClassCastException here; one without an avatar child fails earlier with
      // NullPointerException.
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

      return new NotificationMsgOrgBinding((RelativeLayout) rootView, ivAvatar, layout, tvMessage,
          tvTitle);
    }
    // For a layout missing both text views, the message ends with id/tv_message, because that
    // lookup precedes tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
