/*
 * Gives typed access to the views of the custom_notification_call layout: title and message text,
 * an avatar, a cancel icon, three RelativeLayout buttons with three TextViews named to match them,
 * and a LinearLayout of incoming buttons. inflate creates the tree and hands it to bind. bind
 * returns a binding holding twelve references or throws, naming the first missing id.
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

public final class CustomNotificationCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonAcceptCall;

  @NonNull
  public final RelativeLayout buttonCancelCall;

  @NonNull
  public final RelativeLayout buttonCompleteCall;

  @NonNull
  public final ImageView cancelIc;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Same object as rootView, and both are typed RelativeLayout; bind sets it from the root rather
   * than by id.
   */
  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final LinearLayout llIncomingButtons;

  @NonNull
  public final TextView textAcceptCall;

  @NonNull
  public final TextView textCancelCall;

  @NonNull
  public final TextView textCompleteCall;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private CustomNotificationCallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonAcceptCall, @NonNull RelativeLayout buttonCancelCall,
      @NonNull RelativeLayout buttonCompleteCall, @NonNull ImageView cancelIc,
      @NonNull ImageView ivAvatar, @NonNull RelativeLayout layout2,
      @NonNull LinearLayout llIncomingButtons, @NonNull TextView textAcceptCall,
      @NonNull TextView textCancelCall, @NonNull TextView textCompleteCall,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonAcceptCall = buttonAcceptCall;
    this.buttonCancelCall = buttonCancelCall;
    this.buttonCompleteCall = buttonCompleteCall;
    this.cancelIc = cancelIc;
    this.ivAvatar = ivAvatar;
    this.layout2 = layout2;
    this.llIncomingButtons = llIncomingButtons;
    this.textAcceptCall = textAcceptCall;
    this.textCancelCall = textCancelCall;
    this.textCompleteCall = textCompleteCall;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNotificationCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNotificationCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView below does, and it throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.custom_notification_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNotificationCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the view that was not found,
    // and the lookups after it never run.
    missingId: {
      id = R.id.button_accept_call;
      RelativeLayout buttonAcceptCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonAcceptCall == null) {
        break missingId;
      }

      id = R.id.button_cancel_call;
      RelativeLayout buttonCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelCall == null) {
        break missingId;
      }

      id = R.id.button_complete_call;
      RelativeLayout buttonCompleteCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompleteCall == null) {
        break missingId;
      }

      id = R.id.cancel_ic;
      ImageView cancelIc = ViewBindings.findChildViewById(rootView, id);
      if (cancelIc == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Taken from the root directly, since ViewBindings.findChildViewById never returns the view
      // it is given. The cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only once the first five lookups have passed. A miss among those five
      // reports the missing id instead.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.ll_incoming_buttons;
      LinearLayout llIncomingButtons = ViewBindings.findChildViewById(rootView, id);
      if (llIncomingButtons == null) {
        break missingId;
      }

      id = R.id.text_accept_call;
      TextView textAcceptCall = ViewBindings.findChildViewById(rootView, id);
      if (textAcceptCall == null) {
        break missingId;
      }

      id = R.id.text_cancel_call;
      TextView textCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (textCancelCall == null) {
        break missingId;
      }

      id = R.id.text_complete_call;
      TextView textCompleteCall = ViewBindings.findChildViewById(rootView, id);
      if (textCompleteCall == null) {
        break missingId;
      }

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

      // Casts the root again to the same type as layout2, so this cast cannot fail once the
      // earlier one has succeeded.
      return new CustomNotificationCallBinding((RelativeLayout) rootView, buttonAcceptCall,
          buttonCancelCall, buttonCompleteCall, cancelIc, ivAvatar, layout2, llIncomingButtons,
          textAcceptCall, textCancelCall, textCompleteCall, tvMessage, tvTitle);
    }
    // Adds the full resource name to the message, which ends in id/tv_title, for example, if that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
