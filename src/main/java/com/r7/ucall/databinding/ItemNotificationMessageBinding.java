/*
 * Gives typed access to the views in the item_notification_message layout. inflate builds the tree
 * and passes its root to bind, which looks up seven required children by id under a RelativeLayout
 * root and hands them to the private constructor. A missing child stops bind with an exception
 * naming that id, so each public field of a built instance refers to a view that was found in the
 * tree.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemNotificationMessageBinding implements ViewBinding {
  /**
   * Not looked up like the children; bind only casts the view it was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CustomAvatarView, so the layout must declare that class under this id, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomAvatarView avatar;

  @NonNull
  public final ImageView ivOpenChat;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Sets each final field once, from references that bind has already checked for null.
   */
  private ItemNotificationMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull ImageView ivOpenChat,
      @NonNull MessageStatusView messageStatusView, @NonNull CustomBoldTextView name,
      @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivOpenChat = ivOpenChat;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.time = time;
    this.tvMessage = tvMessage;
    this.youContentRL = youContentRL;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_* attributes on the root produce no LayoutParams. The container
   * that later adds the item supplies default ones.
   */
  @NonNull
  public static ItemNotificationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes LayoutParams during inflation. It must be non-null when attachToParent is
   * true, because addView is called on it directly.
   */
  @NonNull
  public static ItemNotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in the order avatar, ivOpenChat, messageStatusView, name, time, tvMessage,
   * youContentRL. The first one absent decides the message: a missing name reports R.id.name even
   * if tvMessage is missing too.
   */
  @NonNull
  public static ItemNotificationMessageBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar;
      // The lookup skips rootView itself and casts its generic result here, so a view of another
      // class under this id throws ClassCastException.
      CustomAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_open_chat;
      ImageView ivOpenChat = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenChat == null) {
        break missingId;
      }

      id = R.id.message_status_view;
      MessageStatusView messageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusView == null) {
        break missingId;
      }

      id = R.id.name;
      CustomBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextViewNoUnderline tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.youContentRL;
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the root passed to bind
      // to be a RelativeLayout.
      return new ItemNotificationMessageBinding((RelativeLayout) rootView, avatar, ivOpenChat,
          messageStatusView, name, time, tvMessage, youContentRL);
    }
    // Resolves the numeric id of the first absent view to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
