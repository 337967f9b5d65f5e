/*
 * Binds the dialog_extension_number_actions layout to a typed holder of nine child views: three
 * ImageViews, three RelativeLayouts and three TextViews. Both inflate overloads lead into bind,
 * which resolves the views by id and stops at the first one it cannot find, reporting that id in
 * an exception. Otherwise bind returns a holder whose getRoot is the ConstraintLayout root, with
 * every field fixed at construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogExtensionNumberActionsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCopyExtensionNumber;

  @NonNull
  public final ImageView ivDeleteExtensionNumber;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final RelativeLayout rlCopyExtensionNumber;

  @NonNull
  public final RelativeLayout rlDeleteExtensionNumber;

  @NonNull
  public final RelativeLayout rlInvite;

  @NonNull
  public final TextView tvCopyExtensionNumber;

  @NonNull
  public final TextView tvDeleteExtensionNumber;

  @NonNull
  public final TextView tvInvite;

  /**
   * Private, so instances come only from bind, after every view has been found; each argument is
   * stored as given.
   */
  private DialogExtensionNumberActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCopyExtensionNumber, @NonNull ImageView ivDeleteExtensionNumber,
      @NonNull ImageView ivInvite, @NonNull RelativeLayout rlCopyExtensionNumber,
      @NonNull RelativeLayout rlDeleteExtensionNumber, @NonNull RelativeLayout rlInvite,
      @NonNull TextView tvCopyExtensionNumber, @NonNull TextView tvDeleteExtensionNumber,
      @NonNull TextView tvInvite) {
    this.rootView = rootView;
    this.ivCopyExtensionNumber = ivCopyExtensionNumber;
    this.ivDeleteExtensionNumber = ivDeleteExtensionNumber;
    this.ivInvite = ivInvite;
    this.rlCopyExtensionNumber = rlCopyExtensionNumber;
    this.rlDeleteExtensionNumber = rlDeleteExtensionNumber;
    this.rlInvite = rlInvite;
    this.tvCopyExtensionNumber = tvCopyExtensionNumber;
    this.tvDeleteExtensionNumber = tvDeleteExtensionNumber;
    this.tvInvite = tvInvite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExtensionNumberActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no parent layout params and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExtensionNumberActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // returned view as the inflated root rather than parent.
    View root = inflater.inflate(R.layout.dialog_extension_number_actions, parent, false);
    // Attaching happens here instead, so parent must be non-null whenever attachToParent is true,
    // or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExtensionNumberActionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Each step stores its id before the lookup, so after a break id still holds the view that was
    // not found.
    missingId: {
      id = R.id.iv_copy_extension_number;
      // The target type is inferred from the variable, so a view of another class under this id
      // fails with a ClassCastException instead of taking the missing-view path.
      ImageView ivCopyExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyExtensionNumber == null) {
        break missingId;
      }

      id = R.id.iv_delete_extension_number;
      ImageView ivDeleteExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteExtensionNumber == null) {
        break missingId;
      }

      id = R.id.iv_invite;
      ImageView ivInvite = ViewBindings.findChildViewById(rootView, id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.rl_copy_extension_number;
      RelativeLayout rlCopyExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlCopyExtensionNumber == null) {
        break missingId;
      }

      id = R.id.rl_delete_extension_number;
      RelativeLayout rlDeleteExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteExtensionNumber == null) {
        break missingId;
      }

      id = R.id.rl_invite;
      RelativeLayout rlInvite = ViewBindings.findChildViewById(rootView, id);
      if (rlInvite == null) {
        break missingId;
      }

      id = R.id.tv_copy_extension_number;
      TextView tvCopyExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyExtensionNumber == null) {
        break missingId;
      }

      id = R.id.tv_delete_extension_number;
      TextView tvDeleteExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteExtensionNumber == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      // Views are passed in the constructor's parameter order, and several share a type, so
      // swapping two of the same class would compile but bind them to the wrong fields.
      return new DialogExtensionNumberActionsBinding((ConstraintLayout) rootView,
          ivCopyExtensionNumber, ivDeleteExtensionNumber, ivInvite, rlCopyExtensionNumber,
          rlDeleteExtensionNumber, rlInvite, tvCopyExtensionNumber, tvDeleteExtensionNumber,
          tvInvite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing rl_invite, for example, yields a NullPointerException whose message ends in
    // id/rl_invite.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
