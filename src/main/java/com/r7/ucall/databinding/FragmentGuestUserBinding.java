/*
 * Binds the views of the fragment_guest_user layout to typed fields, so callers reach the name and
 * login inputs, the receive-email checkbox row and the warning, error and timer texts without
 * their own lookups. Both inflate overloads end in bind. bind finds every child by ID, builds one
 * instance, and throws if any child is absent, so a returned binding never holds a null field. The
 * root view doubles as content, and getRoot hands the same root back for the fragment to display.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class FragmentGuestUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbReceiveEmail;

  /**
   * This is not a separate child. bind assigns the root view itself here, so content and getRoot
   * return the same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView emailTimerSignin;

  @NonNull
  public final TextView error;

  @NonNull
  public final TextInputEditText etLogin;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final LinearLayout llReceiveEmail;

  @NonNull
  public final TextView loginWarning;

  @NonNull
  public final TextInputLayout tilLogin;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextView tvReceiveEmail;

  private FragmentGuestUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbReceiveEmail, @NonNull ConstraintLayout content,
      @NonNull TextView emailTimerSignin, @NonNull TextView error,
      @NonNull TextInputEditText etLogin, @NonNull TextInputEditText etName,
      @NonNull LinearLayout llReceiveEmail, @NonNull TextView loginWarning,
      @NonNull TextInputLayout tilLogin, @NonNull TextInputLayout tilName,
      @NonNull TextView tvReceiveEmail) {
    this.rootView = rootView;
    this.cbReceiveEmail = cbReceiveEmail;
    this.content = content;
    this.emailTimerSignin = emailTimerSignin;
    this.error = error;
    this.etLogin = etLogin;
    this.etName = etName;
    this.llReceiveEmail = llReceiveEmail;
    this.loginWarning = loginWarning;
    this.tilLogin = tilLogin;
    this.tilName = tilName;
    this.tvReceiveEmail = tvReceiveEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for from the root's
    // layout attributes, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params that fit
    // parent. Adding the view is left to the step below, so the inflater returns the layout root
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_guest_user, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if bind throws, the view has already been added to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestUserBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.cb_receive_email;
      CheckBox cbReceiveEmail = ViewBindings.findChildViewById(rootView, id);
      if (cbReceiveEmail == null) {
        break missingId;
      }

      // The root is cast only after cb_receive_email was found. A missing checkbox is therefore
      // reported before a root of the wrong type would raise ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.email_timer_signin;
      TextView emailTimerSignin = ViewBindings.findChildViewById(rootView, id);
      if (emailTimerSignin == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.et_login;
      TextInputEditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_receive_email;
      LinearLayout llReceiveEmail = ViewBindings.findChildViewById(rootView, id);
      if (llReceiveEmail == null) {
        break missingId;
      }

      id = R.id.login_warning;
      TextView loginWarning = ViewBindings.findChildViewById(rootView, id);
      if (loginWarning == null) {
        break missingId;
      }

      id = R.id.til_login;
      TextInputLayout tilLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilLogin == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.tv_receive_email;
      TextView tvReceiveEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveEmail == null) {
        break missingId;
      }

      // This line is reached only when all ten child lookups returned views. The root cast repeats
      // the one made for content.
      return new FragmentGuestUserBinding((ConstraintLayout) rootView, cbReceiveEmail, content,
          emailTimerSignin, error, etLogin, etName, llReceiveEmail, loginWarning, tilLogin, tilName,
          tvReceiveEmail);
    }
    // After a break, id still holds the last ID tried, which is the one that failed. For example,
    // if et_name is absent, the five earlier lookups succeeded, id is R.id.et_name, and
    // getResourceName yields that entry's full package:id/et_name name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
