/*
 * Wraps the views of the activity_r7_auth layout, a ConstraintLayout root that holds among others
 * a WebView, a ProgressBar and several TextViews. inflate builds the tree and passes its root to
 * bind, which must find all 13 required IDs before the private constructor stores them. If any is
 * absent, bind throws a NullPointerException naming the first missing ID in lookup order, so
 * callers get either a complete binding or none.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityR7AuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnR7Auth;

  /**
   * The layout must make cv_error_page a ConstraintLayout, since bind assigns it to this type.
   */
  @NonNull
  public final ConstraintLayout cvErrorPage;

  /**
   * A Guideline is a layout helper, yet bind treats it as required like any other field.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivR7App;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Typed TextView, so the layout's rl_no_connection entry must be a TextView or a subclass.
   */
  @NonNull
  public final TextView rlNoConnection;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvErrorDescription;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final WebView webView;

  /**
   * Private, so every instance comes from bind with all views already checked for null.
   */
  private ActivityR7AuthBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnR7Auth,
      @NonNull ConstraintLayout cvErrorPage, @NonNull Guideline guideline,
      @NonNull ImageButton ibBack, @NonNull ImageView ivR7App, @NonNull TextView name,
      @NonNull ProgressBar pbLoading, @NonNull TextView rlNoConnection,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvErrorDescription,
      @NonNull TextView tvErrorTitle, @NonNull TextView tvRetry, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnR7Auth = btnR7Auth;
    this.cvErrorPage = cvErrorPage;
    this.guideline = guideline;
    this.ibBack = ibBack;
    this.ivR7App = ivR7App;
    this.name = name;
    this.pbLoading = pbLoading;
    this.rlNoConnection = rlNoConnection;
    this.toolbar = toolbar;
    this.tvErrorDescription = tvErrorDescription;
    this.tvErrorTitle = tvErrorTitle;
    this.tvRetry = tvRetry;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with no parent and no attaching.
   */
  @NonNull
  public static ActivityR7AuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityR7AuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false applies that parent's layout parameters while leaving the root
    // unattached, so inflate returns the new root instead of the parent.
    View root = inflater.inflate(R.layout.activity_r7_auth, parent, false);
    // The parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityR7AuthBinding bind(@NonNull View rootView) {
    // Set before every lookup so the error path below can tell which ID was missing.
    int id;
    // Any failed lookup breaks out here and skips the return; for example, a layout lacking only
    // web_view passes the first 12 lookups, leaves id at R.id.web_view and ends in the throw.
    missingId: {
      id = R.id.btn_r7_auth;
      Button btnR7Auth = ViewBindings.findChildViewById(rootView, id);
      if (btnR7Auth == null) {
        break missingId;
      }

      id = R.id.cv_error_page;
      ConstraintLayout cvErrorPage = ViewBindings.findChildViewById(rootView, id);
      if (cvErrorPage == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_r7_app;
      ImageView ivR7App = ViewBindings.findChildViewById(rootView, id);
      if (ivR7App == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error_description;
      TextView tvErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDescription == null) {
        break missingId;
      }

      id = R.id.tv_error_title;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivityR7AuthBinding((ConstraintLayout) rootView, btnR7Auth, cvErrorPage,
          guideline, ibBack, ivR7App, name, pbLoading, rlNoConnection, toolbar, tvErrorDescription,
          tvErrorTitle, tvRetry, webView);
    }
    // getResourceName gives the full name of the missing ID, which becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
