/*
 * Binds the views of the activity_link_login layout into one object whose public final fields hold
 * typed references, so callers read views without doing their own lookups. Callers either call an
 * inflate overload, which inflates the layout and hands the new root to bind, or call bind
 * directly on an already inflated view. bind resolves each required child by id and throws a
 * NullPointerException naming the first id that is absent. When every child is found, it passes
 * all references to the private constructor. The object keeps no state beyond these references,
 * which never change after construction, and getRoot returns the MotionLayout root.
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

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; an instance only
 * exists after bind has found every required view.
 */
public final class ActivityLinkLoginBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot; it is the same object that
   * content refers to.
   */
  @NonNull
  private final MotionLayout rootView;

  /**
   * Both barriers are looked up by bind and must exist, so a layout without them makes bind throw
   * even though barriers draw nothing.
   */
  @NonNull
  public final Barrier barrierNoConnection;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final AppCompatButton btnSignin;

  @NonNull
  public final ConstraintLayout clLoading;

  /**
   * Not looked up by id: bind assigns the root itself here, so content and getRoot return one
   * MotionLayout instance.
   */
  @NonNull
  public final MotionLayout content;

  @NonNull
  public final ConstraintLayout errorContent;

  @NonNull
  public final TextView errorString;

  @NonNull
  public final TextInputEditText etInnerUserLogin;

  @NonNull
  public final TextInputEditText etLogin;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etOrganization;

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
  public final TextView loginWarning;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView rlNoConnection;

  @NonNull
  public final TextView textSignInAsTheOtherUser;

  @NonNull
  public final TextInputLayout tilInnerUserLogin;

  @NonNull
  public final TextInputLayout tilLogin;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilOrganization;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvTechSupport;

  /**
   * Private so the only way to build an instance is bind, which has already checked every argument
   * for null before it is stored.
   */
  private ActivityLinkLoginBinding(@NonNull MotionLayout rootView,
      @NonNull Barrier barrierNoConnection, @NonNull Barrier bottomBarrier,
      @NonNull AppCompatButton btnSignin, @NonNull ConstraintLayout clLoading,
      @NonNull MotionLayout content, @NonNull ConstraintLayout errorContent,
      @NonNull TextView errorString, @NonNull TextInputEditText etInnerUserLogin,
      @NonNull TextInputEditText etLogin, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etOrganization, @NonNull TextInputEditText etPassword,
      @NonNull ImageView ivLogo, @NonNull LinearLayout llLanguage, @NonNull LinearLayout llServer,
      @NonNull LinearLayout llServerBorder, @NonNull TextView loginWarning,
      @NonNull ConstraintLayout mainContent, @NonNull ProgressBar pbLoading,
      @NonNull TextView rlNoConnection, @NonNull TextView textSignInAsTheOtherUser,
      @NonNull TextInputLayout tilInnerUserLogin, @NonNull TextInputLayout tilLogin,
      @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilOrganization,
      @NonNull TextInputLayout tilPassword, @NonNull TextView tvLanguage, @NonNull TextView tvServer,
      @NonNull TextView tvTechSupport) {
    this.rootView = rootView;
    this.barrierNoConnection = barrierNoConnection;
    this.bottomBarrier = bottomBarrier;
    this.btnSignin = btnSignin;
    this.clLoading = clLoading;
    this.content = content;
    this.errorContent = errorContent;
    this.errorString = errorString;
    this.etInnerUserLogin = etInnerUserLogin;
    this.etLogin = etLogin;
    this.etName = etName;
    this.etOrganization = etOrganization;
    this.etPassword = etPassword;
    this.ivLogo = ivLogo;
    this.llLanguage = llLanguage;
    this.llServer = llServer;
    this.llServerBorder = llServerBorder;
    this.loginWarning = loginWarning;
    this.mainContent = mainContent;
    this.pbLoading = pbLoading;
    this.rlNoConnection = rlNoConnection;
    this.textSignInAsTheOtherUser = textSignInAsTheOtherUser;
    this.tilInnerUserLogin = tilInnerUserLogin;
    this.tilLogin = tilLogin;
    this.tilName = tilName;
    this.tilOrganization = tilOrganization;
    this.tilPassword = tilPassword;
    this.tvLanguage = tvLanguage;
    this.tvServer = tvServer;
    this.tvTechSupport = tvTechSupport;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent, so the root gets no layout params from a parent and is
   * left unattached; the caller must place it in a window or view tree itself.
   */
  @NonNull
  public static ActivityLinkLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root itself rather than the parent; a non-null parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_link_login, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true the parent must be
    // non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups and the missing-view check live in bind, so both inflate paths share the
    // same failure behavior.
    return bind(root);
  }

  /**
   * Expects a view inflated from activity_link_login whose root is a MotionLayout; a root of
   * another type fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivityLinkLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, while a full pass returns
    // from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.barrier_no_connection;
      // findChildViewById searches the root's descendants and returns null when none has the id.
      // Lookups run in this fixed order, so if both btn_signin and et_login are missing, the error
      // names btn_signin, which is checked first.
      Barrier barrierNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (barrierNoConnection == null) {
        break missingId;
      }

      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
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

      // No lookup and no null check: the root view itself is cast and reused as content.
      MotionLayout content = (MotionLayout) rootView;

      id = R.id.error_content;
      ConstraintLayout errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.error_string;
      TextView errorString = ViewBindings.findChildViewById(rootView, id);
      if (errorString == null) {
        break missingId;
      }

      id = R.id.et_inner_user_login;
      TextInputEditText etInnerUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (etInnerUserLogin == null) {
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

      id = R.id.login_warning;
      TextView loginWarning = ViewBindings.findChildViewById(rootView, id);
      if (loginWarning == null) {
        break missingId;
      }

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      TextView rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.text_sign_in_as_the_other_user;
      TextView textSignInAsTheOtherUser = ViewBindings.findChildViewById(rootView, id);
      if (textSignInAsTheOtherUser == null) {
        break missingId;
      }

      id = R.id.til_inner_user_login;
      TextInputLayout tilInnerUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilInnerUserLogin == null) {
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

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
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

      // Reached only when all lookups succeeded; the root is cast again for the private rootView
      // field, so rootView and content hold the same object.
      return new ActivityLinkLoginBinding((MotionLayout) rootView, barrierNoConnection,
          bottomBarrier, btnSignin, clLoading, content, errorContent, errorString,
          etInnerUserLogin, etLogin, etName, etOrganization, etPassword, ivLogo, llLanguage,
          llServer, llServerBorder, loginWarning, mainContent, pbLoading, rlNoConnection,
          textSignInAsTheOtherUser, tilInnerUserLogin, tilLogin, tilName, tilOrganization,
          tilPassword, tvLanguage, tvServer, tvTechSupport);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, of the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here, at bind time, with the view's name, instead
    // of later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
