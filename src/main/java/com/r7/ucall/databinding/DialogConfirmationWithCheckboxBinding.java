/*
 * Turns the checkbox confirmation layout into an object with typed references to its
 * ConstraintLayout root and five children: two buttons, a checkbox and two text views. Both
 * inflate overloads delegate to bind, which is also the entry point for an already inflated tree.
 * An instance either holds all five children or is never built, because bind throws before the
 * constructor when any lookup fails.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogConfirmationWithCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button tvCancel;

  @NonNull
  public final CheckBox tvCheckBox;

  @NonNull
  public final Button tvConfirm;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  /**
   * The two Button parameters and the two TextView parameters share types, so swapping tvCancel
   * with tvConfirm, or tvText with tvTitle, still compiles but wires the wrong views.
   */
  private DialogConfirmationWithCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button tvCancel, @NonNull CheckBox tvCheckBox, @NonNull Button tvConfirm,
      @NonNull TextView tvText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvCheckBox = tvCheckBox;
    this.tvConfirm = tvConfirm;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmationWithCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmationWithCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; it is attached by addView below and never by the
    // inflater, so bind always receives this layout's root. Passing attachToParent true with a
    // null parent is not allowed.
    View root = inflater.inflate(R.layout.dialog_confirmation_with_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views under rootView by id, and the generic result is cast to the
   * declared type at assignment. A view with the right id but another class fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static DialogConfirmationWithCheckboxBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    // Checks run in field order, so only the first absent view is reported. For example, if
    // tv_check_box and tv_title are both absent, the block exits at tv_check_box and the message
    // names that id.
    missingId: {
      id = R.id.tv_cancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_check_box;
      CheckBox tvCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      Button tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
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

      return new DialogConfirmationWithCheckboxBinding((ConstraintLayout) rootView, tvCancel,
          tvCheckBox, tvConfirm, tvText, tvTitle);
    }
    // getResourceName gives the full resource name of the failing id for the message, not its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
