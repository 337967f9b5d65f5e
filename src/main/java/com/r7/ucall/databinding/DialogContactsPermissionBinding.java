/*
 * Turns the contacts-permission dialog layout into an object that exposes only its LinearLayout
 * root, with no child fields. Inflation follows the usual path of inflate, optional attach, then
 * bind, and bind does no child lookups.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;

public final class DialogContactsPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogContactsPermissionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactsPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactsPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_contacts_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactsPermissionBinding bind(@NonNull View rootView) {
    // No child lookup can fail here, so this check is the only guard in bind, and its message
    // names the parameter instead of a view id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new DialogContactsPermissionBinding((LinearLayout) rootView);
  }
}
