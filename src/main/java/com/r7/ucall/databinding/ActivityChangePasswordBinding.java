/*
 * Wraps the change-password screen's layout in an object with typed fields, one per child view, so
 * callers can reach each view without looking it up themselves. Both inflate overloads build the
 * view tree from R.layout.activity_change_password and pass its root to bind. bind finds each
 * child by resource ID and hands them all to the private constructor, which only stores them. The
 * instance holds these references for its lifetime, and getRoot returns the root to hand to the
 * screen. bind stops at the first lookup that fails and throws, so a binding is never built with a
 * missing view.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

/**
 * Each public field is final and set once in the constructor, so a caller can read a view any
 * number of times without a new lookup.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Kept private and read only through getRoot, which implements the ViewBinding contract with the
   * narrower RelativeLayout return type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final TextInputEditText etOldPassword;

  @NonNull
  public final TextInputEditText etRepeatNewPassword;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout llNewPassword;

  @NonNull
  public final LinearLayout llOldPassword;

  @NonNull
  public final LinearLayout llRepeatNewPassword;

  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final TextView name;

  @NonNull
  public final CustomTextView noInternetConnection;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextInputLayout tilOldPassword;

  @NonNull
  public final TextInputLayout tilRepeatNewPassword;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvSave;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private ActivityChangePasswordBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextInputEditText etNewPassword, @NonNull TextInputEditText etOldPassword,
      @NonNull TextInputEditText etRepeatNewPassword, @NonNull ImageButton ibBack,
      @NonNull LinearLayout llNewPassword, @NonNull LinearLayout llOldPassword,
      @NonNull LinearLayout llRepeatNewPassword, @NonNull ConstraintLayout mainCl,
      @NonNull TextView name, @NonNull CustomTextView noInternetConnection,
      @NonNull TextInputLayout tilNewPassword, @NonNull TextInputLayout tilOldPassword,
      @NonNull TextInputLayout tilRepeatNewPassword, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.divider = divider;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.etRepeatNewPassword = etRepeatNewPassword;
    this.ibBack = ibBack;
    this.llNewPassword = llNewPassword;
    this.llOldPassword = llOldPassword;
    this.llRepeatNewPassword = llRepeatNewPassword;
    this.mainCl = mainCl;
    this.name = name;
    this.noInternetConnection = noInternetConnection;
    this.tilNewPassword = tilNewPassword;
    this.tilOldPassword = tilOldPassword;
    this.tilRepeatNewPassword = tilRepeatNewPassword;
    this.toolbar = toolbar;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root is returned detached and no container's
    // layout params are applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so the parent can still be used to build the
    // root's LayoutParams even when the caller does not want it attached.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Labelled block: each failed lookup breaks out while id still holds the ID that failed. For
    // example, if divider and et_new_password are found but et_old_password is not, id is
    // R.id.et_old_password when control reaches the error path below.
    missingId: {
      id = R.id.divider;
      // findChildViewById searches beneath rootView and returns null when no view has this ID,
      // which is what each check below tests.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      TextInputEditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.et_repeat_new_password;
      TextInputEditText etRepeatNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatNewPassword == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ll_new_password;
      LinearLayout llNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (llNewPassword == null) {
        break missingId;
      }

      id = R.id.ll_old_password;
      LinearLayout llOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (llOldPassword == null) {
        break missingId;
      }

      id = R.id.ll_repeat_new_password;
      LinearLayout llRepeatNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (llRepeatNewPassword == null) {
        break missingId;
      }

      id = R.id.mainCl;
      ConstraintLayout mainCl = ViewBindings.findChildViewById(rootView, id);
      if (mainCl == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noInternetConnection;
      CustomTextView noInternetConnection = ViewBindings.findChildViewById(rootView, id);
      if (noInternetConnection == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.til_old_password;
      TextInputLayout tilOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilOldPassword == null) {
        break missingId;
      }

      id = R.id.til_repeat_new_password;
      TextInputLayout tilRepeatNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilRepeatNewPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Only reached once all sixteen lookups have succeeded. The cast requires the root of the
      // bound view to be a RelativeLayout, and any other root type fails here with a
      // ClassCastException.
      return new ActivityChangePasswordBinding((RelativeLayout) rootView, divider, etNewPassword,
          etOldPassword, etRepeatNewPassword, ibBack, llNewPassword, llOldPassword,
          llRepeatNewPassword, mainCl, name, noInternetConnection, tilNewPassword, tilOldPassword,
          tilRepeatNewPassword, toolbar, tvSave);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, so the message
    // shows which view is missing rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout without one of these views is caught when it is bound, not later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
