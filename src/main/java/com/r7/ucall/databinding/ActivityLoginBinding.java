/*
 * Holds typed references to the views of the activity_login layout, so callers reach them as
 * fields instead of searching by id. Either inflate overload builds the layout and hands its root
 * to bind. bind looks up each required child by resource id, casts it to the field's type and
 * passes the results to the private constructor. A caller may also call bind directly on a root it
 * already has. The instance does not change after construction, and if any required view is absent
 * bind throws instead of returning a partial binding, naming the first missing id in lookup order.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as rootContainer, since bind passes the one root view to both constructor
   * parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnSignin;

  @NonNull
  public final Button btnSigninOneTimePassword;

  @NonNull
  public final AppCompatButton btnSigninR7;

  @NonNull
  public final Button btnSigninR7Enabled;

  @NonNull
  public final LinearLayout clEmailConfirm;

  @NonNull
  public final LinearLayout clLogin;

  @NonNull
  public final LinearLayout clR7SignIn;

  @NonNull
  public final TextView emailTextBottom;

  @NonNull
  public final TextView emailTextTop;

  @NonNull
  public final TextView emailTimer;

  @NonNull
  public final TextView errorResend;

  @NonNull
  public final TextView errorString;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final ImageView ivArrowServer;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView rlNoConnection;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object as
   * rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textErrorCode;

  @NonNull
  public final TextView textResend;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvTechSupport;

  @NonNull
  public final View viewLineLeft;

  @NonNull
  public final View viewLineRight;

  /**
   * Private, so bind is the only way to build an instance; it receives every view already resolved
   * and non-null, and stores each once in a final field.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnBack,
      @NonNull Button btnConfirm, @NonNull Button btnSignin,
      @NonNull Button btnSigninOneTimePassword, @NonNull AppCompatButton btnSigninR7,
      @NonNull Button btnSigninR7Enabled, @NonNull LinearLayout clEmailConfirm,
      @NonNull LinearLayout clLogin, @NonNull LinearLayout clR7SignIn,
      @NonNull TextView emailTextBottom, @NonNull TextView emailTextTop,
      @NonNull TextView emailTimer, @NonNull TextView errorResend, @NonNull TextView errorString,
      @NonNull TextInputEditText etCode, @NonNull ImageView ivArrowServer,
      @NonNull ImageView ivLogo, @NonNull ViewPager2 pager, @NonNull ProgressBar pbLoading,
      @NonNull TextView rlNoConnection, @NonNull ConstraintLayout rootContainer,
      @NonNull ScrollView sv, @NonNull TabLayout tabLayout, @NonNull TextView textErrorCode,
      @NonNull TextView textResend, @NonNull TextInputLayout tilCode, @NonNull TextView tvLanguage,
      @NonNull TextView tvOr, @NonNull TextView tvServer, @NonNull TextView tvTechSupport,
      @NonNull View viewLineLeft, @NonNull View viewLineRight) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnSignin = btnSignin;
    this.btnSigninOneTimePassword = btnSigninOneTimePassword;
    this.btnSigninR7 = btnSigninR7;
    this.btnSigninR7Enabled = btnSigninR7Enabled;
    this.clEmailConfirm = clEmailConfirm;
    this.clLogin = clLogin;
    this.clR7SignIn = clR7SignIn;
    this.emailTextBottom = emailTextBottom;
    this.emailTextTop = emailTextTop;
    this.emailTimer = emailTimer;
    this.errorResend = errorResend;
    this.errorString = errorString;
    this.etCode = etCode;
    this.ivArrowServer = ivArrowServer;
    this.ivLogo = ivLogo;
    this.pager = pager;
    this.pbLoading = pbLoading;
    this.rlNoConnection = rlNoConnection;
    this.rootContainer = rootContainer;
    this.sv = sv;
    this.tabLayout = tabLayout;
    this.textErrorCode = textErrorCode;
    this.textResend = textResend;
    this.tilCode = tilCode;
    this.tvLanguage = tvLanguage;
    this.tvOr = tvOr;
    this.tvServer = tvServer;
    this.tvTechSupport = tvTechSupport;
    this.viewLineLeft = viewLineLeft;
    this.viewLineRight = viewLineRight;
  }

  /**
   * Returns the view given to bind, which for the inflate overloads is the newly inflated layout
   * root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so no parent is available to build layout
   * params for the root.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return parent
    // instead of the inflated root, and bind needs the layout root; parent is still passed so the
    // root's layout params are generated for that container.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Adding the view by hand after inflation matches attaching during inflation while keeping a
    // reference to the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one from inflate; it resolves the
   * views in a fixed order and either returns a complete binding or throws.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception
    // below, with id still holding the lookup that failed; e.g. if tv_or is missing, id equals
    // R.id.tv_or and every earlier lookup has already succeeded.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches below rootView for the id; its generic result is cast to
      // AppCompatButton on assignment, so a view of another class under this id throws
      // ClassCastException rather than yielding null.
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_signin;
      Button btnSignin = ViewBindings.findChildViewById(rootView, id);
      if (btnSignin == null) {
        break missingId;
      }

      id = R.id.btn_signin_one_time_password;
      Button btnSigninOneTimePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnSigninOneTimePassword == null) {
        break missingId;
      }

      id = R.id.btn_signin_r7;
      AppCompatButton btnSigninR7 = ViewBindings.findChildViewById(rootView, id);
      if (btnSigninR7 == null) {
        break missingId;
      }

      id = R.id.btn_signin_r7_enabled;
      Button btnSigninR7Enabled = ViewBindings.findChildViewById(rootView, id);
      if (btnSigninR7Enabled == null) {
        break missingId;
      }

      id = R.id.cl_email_confirm;
      LinearLayout clEmailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (clEmailConfirm == null) {
        break missingId;
      }

      id = R.id.cl_login;
      LinearLayout clLogin = ViewBindings.findChildViewById(rootView, id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.cl_r7_sign_in;
      LinearLayout clR7SignIn = ViewBindings.findChildViewById(rootView, id);
      if (clR7SignIn == null) {
        break missingId;
      }

      id = R.id.email_text_bottom;
      TextView emailTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (emailTextBottom == null) {
        break missingId;
      }

      id = R.id.email_text_top;
      TextView emailTextTop = ViewBindings.findChildViewById(rootView, id);
      if (emailTextTop == null) {
        break missingId;
      }

      id = R.id.email_timer;
      TextView emailTimer = ViewBindings.findChildViewById(rootView, id);
      if (emailTimer == null) {
        break missingId;
      }

      id = R.id.error_resend;
      TextView errorResend = ViewBindings.findChildViewById(rootView, id);
      if (errorResend == null) {
        break missingId;
      }

      id = R.id.error_string;
      TextView errorString = ViewBindings.findChildViewById(rootView, id);
      if (errorString == null) {
        break missingId;
      }

      id = R.id.et_code;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.iv_arrow_server;
      ImageView ivArrowServer = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowServer == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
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

      // A cast, not a lookup: the root itself serves as rootContainer, so a layout whose top
      // element is not a ConstraintLayout fails here with ClassCastException after the lookups
      // above have run.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_error_code;
      TextView textErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (textErrorCode == null) {
        break missingId;
      }

      id = R.id.text_resend;
      TextView textResend = ViewBindings.findChildViewById(rootView, id);
      if (textResend == null) {
        break missingId;
      }

      id = R.id.til_code;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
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

      id = R.id.view_line_left;
      View viewLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLineLeft == null) {
        break missingId;
      }

      id = R.id.view_line_right;
      View viewLineRight = ViewBindings.findChildViewById(rootView, id);
      if (viewLineRight == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets each constructor
      // parameter be @NonNull; rootView and rootContainer receive the same object.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnBack, btnConfirm, btnSignin,
          btnSigninOneTimePassword, btnSigninR7, btnSigninR7Enabled, clEmailConfirm, clLogin,
          clR7SignIn, emailTextBottom, emailTextTop, emailTimer, errorResend, errorString, etCode,
          ivArrowServer, ivLogo, pager, pbLoading, rlNoConnection, rootContainer, sv, tabLayout,
          textErrorCode, textResend, tilCode, tvLanguage, tvOr, tvServer, tvTechSupport,
          viewLineLeft, viewLineRight);
    }
    // The local variable shares the label's name, which Java allows because labels have their own
    // namespace; getResourceName turns the failed numeric id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name in the form package:id/entry, so a missing view is
    // identified by its layout id rather than a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
