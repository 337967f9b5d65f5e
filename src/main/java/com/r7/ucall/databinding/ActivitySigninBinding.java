/*
 * Gives typed access to the views of the sign-in screen, whose root is a MotionLayout. inflate
 * builds the tree from R.layout._activity_signin and hands it to bind. bind resolves seventeen
 * child ids in a fixed order and then calls the private constructor, with the root itself filling
 * both rootView and content. Callers get either a fully populated binding or a
 * NullPointerException that names the first id that was absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class ActivitySigninBinding implements ViewBinding {
  /**
   * Typed as MotionLayout so that getRoot can return the root without a cast; content holds the
   * same object.
   */
  @NonNull
  private final MotionLayout rootView;

  /**
   * A constraint Barrier is a helper view with no visible content, but it still has an id in the
   * tree, so it is required and looked up like the visible children.
   */
  @NonNull
  public final Barrier barrierNoConnection;

  @NonNull
  public final AppCompatButton btnSignin;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final MotionLayout content;

  /**
   * The login and password fields are looked up separately from their TextInputLayout wrappers,
   * tilLogin and tilPassword. Both the wrapper and the inner field must therefore carry ids, or
   * bind fails.
   */
  @NonNull
  public final TextInputEditText etLogin;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llServer;

  @NonNull
  public final LinearLayout llServerBorder;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView rlNoConnection;

  @NonNull
  public final TextInputLayout tilLogin;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvTechSupport;

  /**
   * Only bind calls this, after each of the seventeen lookups has returned a view, so every public
   * field is non-null.
   */
  private ActivitySigninBinding(@NonNull MotionLayout rootView,
      @NonNull Barrier barrierNoConnection, @NonNull AppCompatButton btnSignin,
      @NonNull ConstraintLayout clLoading, @NonNull MotionLayout content,
      @NonNull TextInputEditText etLogin, @NonNull TextInputEditText etPassword,
      @NonNull ImageView ivLogo, @NonNull LinearLayout llLanguage, @NonNull LinearLayout llServer,
      @NonNull LinearLayout llServerBorder, @NonNull ProgressBar pbLoading,
      @NonNull TextView rlNoConnection, @NonNull TextInputLayout tilLogin,
      @NonNull TextInputLayout tilPassword, @NonNull TextView tvLanguage, @NonNull TextView tvOrg,
      @NonNull TextView tvServer, @NonNull TextView tvTechSupport) {
    this.rootView = rootView;
    this.barrierNoConnection = barrierNoConnection;
    this.btnSignin = btnSignin;
    this.clLoading = clLoading;
    this.content = content;
    this.etLogin = etLogin;
    this.etPassword = etPassword;
    this.ivLogo = ivLogo;
    this.llLanguage = llLanguage;
    this.llServer = llServer;
    this.llServerBorder = llServerBorder;
    this.pbLoading = pbLoading;
    this.rlNoConnection = rlNoConnection;
    this.tilLogin = tilLogin;
    this.tilPassword = tilPassword;
    this.tvLanguage = tvLanguage;
    this.tvOrg = tvOrg;
    this.tvServer = tvServer;
    this.tvTechSupport = tvTechSupport;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no container to supply layout params; the caller must attach getRoot()
   * itself.
   */
  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params, so the returned
    // view is the inflated root; attaching is done separately just below.
    View root = inflater.inflate(R.layout._activity_signin, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigninBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier_no_connection;
      // findChildViewById searches only below rootView and returns null when no descendant has the
      // id. The first null exits the labeled block with id still set, and that id is what gets
      // reported.
      Barrier barrierNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (barrierNoConnection == null) {
        break missingId;
      }

      id = R.id.btn_signin;
      AppCompatButton btnSignin = ViewBindings.findChildViewById(rootView, id);
      if (btnSignin == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      // content is the root itself, not a child; the cast throws ClassCastException if the
      // layout's root is not a MotionLayout, and it is reached only after the first three lookups
      // succeed.
      MotionLayout content = (MotionLayout) rootView;

      id = R.id.et_login;
      TextInputEditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_language;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.ll_server;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }

      id = R.id.ll_server_border;
      LinearLayout llServerBorder = ViewBindings.findChildViewById(rootView, id);
      if (llServerBorder == null) {
        break missingId;
      }

      // The photo-attach binding uses the same id name, but each search is limited to its own
      // rootView, so the two layouts do not pick up each other's progress bar.
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      // Typed as a TextView even though the name starts with rl; the lookup returns whatever view
      // carries this id.
      TextView rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.til_login;
      TextInputLayout tilLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilLogin == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.tv_tech_support;
      TextView tvTechSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvTechSupport == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new ActivitySigninBinding((MotionLayout) rootView, barrierNoConnection, btnSignin,
          clLoading, content, etLogin, etPassword, ivLogo, llLanguage, llServer, llServerBorder,
          pbLoading, rlNoConnection, tilLogin, tilPassword, tvLanguage, tvOrg, tvServer,
          tvTechSupport);
    }
    // Runs only after a break; getResourceName gives the id in package:type/entry form, so the
    // message names the layout id instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the lookups stop at the first null and the
    // views after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
