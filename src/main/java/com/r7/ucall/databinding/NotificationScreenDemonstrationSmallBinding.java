/*
 * Binds the notification_screen_demonstration_small layout, a RelativeLayout root with a stop
 * image, an avatar, a title and a message. The stop container and stop label are absent. inflate
 * builds the tree and passes its root to bind. bind looks up the four children in order, fills
 * layout with the root, and throws NullPointerException naming the first child it cannot find.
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

public final class NotificationScreenDemonstrationSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only stop-related view held here; no container or label is looked up, so the layout only
   * has to provide an image under button_stop_image.
   */
  @NonNull
  public final ImageView buttonStopImage;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private NotificationScreenDemonstrationSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonStopImage, @NonNull ImageView ivAvatar,
      @NonNull RelativeLayout layout, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonStopImage = buttonStopImage;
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
  public static NotificationScreenDemonstrationSmallBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no layout params from its XML layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationScreenDemonstrationSmallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root for bind; the manual addView below
    // then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_screen_demonstration_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationScreenDemonstrationSmallBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.button_stop_image;
      @Nullable ImageView buttonStopImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonStopImage == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      @Nullable ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Cast only after both image lookups succeed, so a root of another class throws
      // ClassCastException here, not earlier.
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

      return new NotificationScreenDemonstrationSmallBinding((RelativeLayout) rootView,
          buttonStopImage, ivAvatar, layout, tvMessage, tvTitle);
    }
    // With button_stop_image and tv_title both absent, the message ends with id/button_stop_image,
    // since that id is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
