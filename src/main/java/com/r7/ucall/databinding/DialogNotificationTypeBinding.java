/*
 * Holds typed references to the views of the dialog_notification_type layout. These are a
 * RadioGroup with two RadioButtons for chats and messages, two LinearLayout option rows, a title,
 * and a Button kept in tvCancel. inflate builds the tree and passes its root to bind, which
 * resolves seven ids in declaration order and throws with the first one absent. Because bind
 * either returns a fully populated binding or throws, callers can use every field without null
 * checks.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogNotificationTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOptionChats;

  @NonNull
  public final LinearLayout llOptionMessages;

  @NonNull
  public final RadioButton rbChats;

  @NonNull
  public final RadioButton rbMessages;

  @NonNull
  public final RadioGroup rgTypeNotification;

  @NonNull
  public final Button tvCancel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that only bind, after verifying all seven lookups, creates instances.
   */
  private DialogNotificationTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llOptionChats, @NonNull LinearLayout llOptionMessages,
      @NonNull RadioButton rbChats, @NonNull RadioButton rbMessages,
      @NonNull RadioGroup rgTypeNotification, @NonNull Button tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llOptionChats = llOptionChats;
    this.llOptionMessages = llOptionMessages;
    this.rbChats = rbChats;
    this.rbMessages = rbMessages;
    this.rgTypeNotification = rgTypeNotification;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout params.
    // The explicit addView below handles attachment, so the inflated root, not parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.dialog_notification_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_option_chats;
      LinearLayout llOptionChats = ViewBindings.findChildViewById(rootView, id);
      if (llOptionChats == null) {
        break missingId;
      }

      id = R.id.ll_option_messages;
      LinearLayout llOptionMessages = ViewBindings.findChildViewById(rootView, id);
      if (llOptionMessages == null) {
        break missingId;
      }

      // rb_chats and rb_messages are found by searching the subtree under the root. They need not
      // be direct children of the root for the lookup to succeed.
      id = R.id.rb_chats;
      RadioButton rbChats = ViewBindings.findChildViewById(rootView, id);
      if (rbChats == null) {
        break missingId;
      }

      id = R.id.rb_messages;
      RadioButton rbMessages = ViewBindings.findChildViewById(rootView, id);
      if (rbMessages == null) {
        break missingId;
      }

      id = R.id.rg_type_notification;
      RadioGroup rgTypeNotification = ViewBindings.findChildViewById(rootView, id);
      if (rgTypeNotification == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      // tv_cancel must resolve to a Button. A view of another type under that id throws
      // ClassCastException at this assignment rather than the missing-view error.
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogNotificationTypeBinding((ConstraintLayout) rootView, llOptionChats,
          llOptionMessages, rbChats, rbMessages, rgTypeNotification, tvCancel, tvTitle);
    }
    // For example, if every other view is present but tv_title is absent, id is R.id.tv_title here
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
