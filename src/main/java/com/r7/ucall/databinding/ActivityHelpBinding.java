/*
 * Binds the help screen layout to typed view references. Both inflate overloads build the
 * activity_help layout and pass its root to bind, which looks up each required child by id. If
 * every view is found, bind returns an immutable holder of them; otherwise it throws, naming the
 * first id it could not find. The root LinearLayout is held twice, as the value getRoot returns
 * and as llContent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAboutApp;

  @NonNull
  public final FrameLayout flChangelog;

  @NonNull
  public final FrameLayout flEventLog;

  @NonNull
  public final FrameLayout flPrivacyPolicy;

  @NonNull
  public final FrameLayout flTechSupport;

  @NonNull
  public final ImageButton ibBack;

  /**
   * This field is the root view itself, cast in bind, not a separate child found by id.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvNoConnection;

  private ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAboutApp,
      @NonNull FrameLayout flChangelog, @NonNull FrameLayout flEventLog,
      @NonNull FrameLayout flPrivacyPolicy, @NonNull FrameLayout flTechSupport,
      @NonNull ImageButton ibBack, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlNoConnection, @NonNull TextView title,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvNoConnection) {
    this.rootView = rootView;
    this.flAboutApp = flAboutApp;
    this.flChangelog = flChangelog;
    this.flEventLog = flEventLog;
    this.flPrivacyPolicy = flPrivacyPolicy;
    this.flTechSupport = flTechSupport;
    this.ibBack = ibBack;
    this.llContent = llContent;
    this.rlNoConnection = rlNoConnection;
    this.title = title;
    this.toolbar = toolbar;
    this.tvNoConnection = tvNoConnection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the returned root is detached, so the layout's root parameters are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here, so the returned root is the layout's own view rather
    // than the parent. Attaching is done afterwards by addView, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it was
    // looking for. Only when every view is found does control reach the return inside the block.
    // For example, if ib_back is absent, the five FrameLayout lookups succeed, id is left at
    // R.id.ib_back, and the exception below names that id.
    missingId: {
      id = R.id.fl_about_app;
      FrameLayout flAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (flAboutApp == null) {
        break missingId;
      }

      id = R.id.fl_changelog;
      FrameLayout flChangelog = ViewBindings.findChildViewById(rootView, id);
      if (flChangelog == null) {
        break missingId;
      }

      id = R.id.fl_event_log;
      FrameLayout flEventLog = ViewBindings.findChildViewById(rootView, id);
      if (flEventLog == null) {
        break missingId;
      }

      id = R.id.fl_privacy_policy;
      FrameLayout flPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (flPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.fl_tech_support;
      FrameLayout flTechSupport = ViewBindings.findChildViewById(rootView, id);
      if (flTechSupport == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      // The root is used directly as the content container, so a root that is not a LinearLayout
      // fails here with a ClassCastException.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      return new ActivityHelpBinding((LinearLayout) rootView, flAboutApp, flChangelog, flEventLog,
          flPrivacyPolicy, flTechSupport, ibBack, llContent, rlNoConnection, title, toolbar,
          tvNoConnection);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable view name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
