/*
 * Binds the cancel-forward popup layout to typed references: a ConstraintLayout root, two buttons
 * and two text views. Both inflate overloads inflate the layout resource and pass the result to
 * bind, which can also wrap a view inflated elsewhere. bind looks up each child by id before the
 * private constructor runs, so an instance exists only once every field holds a found view.
 * Otherwise it throws, naming the first id it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class PopupCancelForwardBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, typed as ConstraintLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelForwarding;

  @NonNull
  public final Button btnSelectAnotherChat;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  private PopupCancelForwardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelForwarding, @NonNull Button btnSelectAnotherChat,
      @NonNull TextView tvText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancelForwarding = btnCancelForwarding;
    this.btnSelectAnotherChat = btnSelectAnotherChat;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCancelForwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCancelForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller asked to attach. Here parent only
    // supplies layout parameters, and the view is added by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_cancel_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCancelForwardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so if both buttons are absent the message names
      // btn_cancelForwarding.
      id = R.id.btn_cancelForwarding;
      Button btnCancelForwarding = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelForwarding == null) {
        break missingId;
      }

      id = R.id.btn_selectAnotherChat;
      Button btnSelectAnotherChat = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAnotherChat == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupCancelForwardBinding((ConstraintLayout) rootView, btnCancelForwarding,
          btnSelectAnotherChat, tvText, tvTitle);
    }
    // getResourceName expands the int id into its package:type/entry form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
