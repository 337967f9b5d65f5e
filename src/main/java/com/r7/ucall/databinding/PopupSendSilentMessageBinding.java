/*
 * Binds the send-silent-message popup layout to typed references: its ConstraintLayout root, an
 * image view, a linear layout and a text view. The inflate overloads inflate the layout resource
 * and hand the view to bind, which can also wrap a view inflated elsewhere. Unlike the other
 * fields, clBackground is not looked up but is the root itself, so only three children are
 * searched for. The first of them that is not found ends binding with an exception.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class PopupSendSilentMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView and getRoot(), since bind assigns it from the root
   * instead of finding a child.
   */
  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final ImageView ivSendSilentMessage;

  @NonNull
  public final LinearLayout llSendSilenceMessage;

  @NonNull
  public final TextView tvSendSilentMessage;

  private PopupSendSilentMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBackground, @NonNull ImageView ivSendSilentMessage,
      @NonNull LinearLayout llSendSilenceMessage, @NonNull TextView tvSendSilentMessage) {
    this.rootView = rootView;
    this.clBackground = clBackground;
    this.ivSendSilentMessage = ivSendSilentMessage;
    this.llSendSilenceMessage = llSendSilenceMessage;
    this.tvSendSilentMessage = tvSendSilentMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSendSilentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSendSilentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. parent only provides layout parameters, and
    // attaching happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_send_silent_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSendSilentMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than with the missing-view error.
      ConstraintLayout clBackground = (ConstraintLayout) rootView;

      id = R.id.iv_sendSilentMessage;
      ImageView ivSendSilentMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivSendSilentMessage == null) {
        break missingId;
      }

      id = R.id.ll_sendSilenceMessage;
      LinearLayout llSendSilenceMessage = ViewBindings.findChildViewById(rootView, id);
      if (llSendSilenceMessage == null) {
        break missingId;
      }

      id = R.id.tv_sendSilentMessage;
      TextView tvSendSilentMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSendSilentMessage == null) {
        break missingId;
      }

      return new PopupSendSilentMessageBinding((ConstraintLayout) rootView, clBackground,
          ivSendSilentMessage, llSendSilenceMessage, tvSendSilentMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
