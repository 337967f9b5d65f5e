/*
 * Binds a notification layout that holds a cancel button, an avatar and two text lines to typed
 * fields. inflate builds the view tree from the layout resource and passes its root to bind. bind
 * looks up each child by ID and only then calls the private constructor, so a finished binding
 * never holds a null view. A missing child ends in a NullPointerException that names its resource.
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

public final class NotificationCallOutgoingSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonCancelCall;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance; layout and rootView end up as the same
   * RelativeLayout object.
   */
  private NotificationCallOutgoingSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonCancelCall, @NonNull ImageView ivAvatar,
      @NonNull RelativeLayout layout, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static NotificationCallOutgoingSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCallOutgoingSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, because inflating with true would
    // return the parent instead of the layout root that bind needs; when attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.notification_call_outgoing_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCallOutgoingSmallBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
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

      // The layout field is the root itself, so no lookup can fail here; a root that is not a
      // RelativeLayout throws ClassCastException at this cast instead.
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

      return new NotificationCallOutgoingSmallBinding((RelativeLayout) rootView, buttonCancelCall,
          ivAvatar, layout, tvMessage, tvTitle);
    }
    // Reached only through a break, with id still holding the lookup that failed, so the message
    // names that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
