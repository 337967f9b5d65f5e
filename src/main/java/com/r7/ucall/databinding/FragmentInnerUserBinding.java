/*
 * Gives typed access to the views of the fragment_inner_user layout: organization, login and
 * password inputs with their TextInputLayouts, plus an error text. inflate creates the view tree,
 * optionally adds it to a parent, and then delegates to bind. bind resolves each child by ID and
 * either returns a fully populated binding or throws, naming the first absent view. The root
 * ConstraintLayout is stored twice: as the private root behind getRoot and as the public content
 * field.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class FragmentInnerUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView error;

  @NonNull
  public final TextInputEditText etInnerUserLogin;

  @NonNull
  public final TextInputEditText etOrganization;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout tilInnerUserLogin;

  @NonNull
  public final TextInputLayout tilOrganization;

  @NonNull
  public final TextInputLayout tilPassword;

  private FragmentInnerUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull TextView error,
      @NonNull TextInputEditText etInnerUserLogin, @NonNull TextInputEditText etOrganization,
      @NonNull TextInputEditText etPassword, @NonNull TextInputLayout tilInnerUserLogin,
      @NonNull TextInputLayout tilOrganization, @NonNull TextInputLayout tilPassword) {
    this.rootView = rootView;
    this.content = content;
    this.error = error;
    this.etInnerUserLogin = etInnerUserLogin;
    this.etOrganization = etOrganization;
    this.etPassword = etPassword;
    this.tilInnerUserLogin = tilInnerUserLogin;
    this.tilOrganization = tilOrganization;
    this.tilPassword = tilPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInnerUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no container layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInnerUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. Attaching is done separately below, so bind
    // always receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_inner_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInnerUserBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root is taken as content before any lookup. A root of another type therefore fails
      // with ClassCastException before any missing-ID check runs.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.et_inner_user_login;
      TextInputEditText etInnerUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (etInnerUserLogin == null) {
        break missingId;
      }

      id = R.id.et_organization;
      TextInputEditText etOrganization = ViewBindings.findChildViewById(rootView, id);
      if (etOrganization == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.til_inner_user_login;
      TextInputLayout tilInnerUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilInnerUserLogin == null) {
        break missingId;
      }

      id = R.id.til_organization;
      TextInputLayout tilOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tilOrganization == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      // This line is reached only after all seven child lookups returned non-null views.
      return new FragmentInnerUserBinding((ConstraintLayout) rootView, content, error,
          etInnerUserLogin, etOrganization, etPassword, tilInnerUserLogin, tilOrganization,
          tilPassword);
    }
    // After a break, id names the failed lookup. If et_password is missing, id was last set to
    // R.id.et_password, and that resource's full name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
