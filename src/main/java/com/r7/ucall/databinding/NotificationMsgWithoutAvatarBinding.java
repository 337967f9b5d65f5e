/*
 * Binds the notification_msg_without_avatar layout, a RelativeLayout root with only a title and a
 * message text view and no image. inflate builds the tree and passes its root to bind. bind fills
 * layout with the root and throws NullPointerException naming the first text view it cannot find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class NotificationMsgWithoutAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, taken by casting the root.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private NotificationMsgWithoutAvatarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static NotificationMsgWithoutAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_* attributes get no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMsgWithoutAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; attaching happens below, which keeps
    // the returned root as the layout's own root. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.notification_msg_without_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMsgWithoutAvatarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong class throws ClassCastException
      // even when both text views are absent.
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

      return new NotificationMsgWithoutAvatarBinding((RelativeLayout) rootView, layout, tvMessage,
          tvTitle);
    }
    // tv_message is checked before tv_title, so with both absent the message ends with
    // id/tv_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
