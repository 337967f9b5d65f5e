/*
 * Binds the passcode settings layout to typed view references. Either inflate overload builds the
 * tree and passes it to bind, and bind can also wrap a tree inflated elsewhere. bind finds each
 * required child by ID and hands them to the private constructor, which only stores them. The root
 * must be a RelativeLayout. It is kept as rootView and also exposed as rlParent, so both fields
 * name the same view. If any required child is absent, bind throws a NullPointerException naming
 * the first missing resource rather than returning a partial binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.r7.ucall.R;

public final class ActivityPasscodeSettingsBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; it is the same object stored in rlParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clInCallStatus;

  @NonNull
  public final ConstraintLayout clPrivacy;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout llAutoLock;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RelativeLayout rlNoConnection;

  /**
   * Not found by a child lookup: bind casts the root itself into this field, so it always equals
   * getRoot().
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final SwitchMaterial sUseFingerprint;

  @NonNull
  public final SwitchMaterial swDatabaseEncrypt;

  @NonNull
  public final SwitchMaterial switchInCallStatus;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvAutoLock;

  @NonNull
  public final TextView tvAutoLockTitle;

  @NonNull
  public final TextView tvChangePassword;

  @NonNull
  public final TextView tvDisablePasscode;

  @NonNull
  public final TextView tvInCallStatusDescription;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvPrivacyTitle;

  @NonNull
  public final TextView tvSecurityTitle;

  /**
   * Typed as plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View vFingerprintDivider;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor assigns references and performs no lookups.
   */
  private ActivityPasscodeSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clInCallStatus, @NonNull ConstraintLayout clPrivacy,
      @NonNull ImageButton ibBack, @NonNull LinearLayout llAutoLock,
      @NonNull RelativeLayout mainLayout, @NonNull NestedScrollView mainScroll,
      @NonNull RelativeLayout progressLayout, @NonNull RelativeLayout rlNoConnection,
      @NonNull RelativeLayout rlParent, @NonNull SwitchMaterial sUseFingerprint,
      @NonNull SwitchMaterial swDatabaseEncrypt, @NonNull SwitchMaterial switchInCallStatus,
      @NonNull TextView title, @NonNull RelativeLayout toolbar, @NonNull TextView tvAutoLock,
      @NonNull TextView tvAutoLockTitle, @NonNull TextView tvChangePassword,
      @NonNull TextView tvDisablePasscode, @NonNull TextView tvInCallStatusDescription,
      @NonNull TextView tvNoConnection, @NonNull TextView tvPrivacyTitle,
      @NonNull TextView tvSecurityTitle, @NonNull View vFingerprintDivider) {
    this.rootView = rootView;
    this.clInCallStatus = clInCallStatus;
    this.clPrivacy = clPrivacy;
    this.ibBack = ibBack;
    this.llAutoLock = llAutoLock;
    this.mainLayout = mainLayout;
    this.mainScroll = mainScroll;
    this.progressLayout = progressLayout;
    this.rlNoConnection = rlNoConnection;
    this.rlParent = rlParent;
    this.sUseFingerprint = sUseFingerprint;
    this.swDatabaseEncrypt = swDatabaseEncrypt;
    this.switchInCallStatus = switchInCallStatus;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAutoLock = tvAutoLock;
    this.tvAutoLockTitle = tvAutoLockTitle;
    this.tvChangePassword = tvChangePassword;
    this.tvDisablePasscode = tvDisablePasscode;
    this.tvInCallStatusDescription = tvInCallStatusDescription;
    this.tvNoConnection = tvNoConnection;
    this.tvPrivacyTitle = tvPrivacyTitle;
    this.tvSecurityTitle = tvSecurityTitle;
    this.vFingerprintDivider = vFingerprintDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach: the root's layout parameters
   * from the XML are not resolved against any container, and the caller must add the root to a
   * window or parent itself.
   */
  @NonNull
  public static ActivityPasscodeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasscodeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes are resolved against it, but with attachToRoot
    // false so inflate returns the layout root instead of the parent; attaching, if asked for,
    // happens separately below.
    View root = inflater.inflate(R.layout.activity_passcode_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the descendants of rootView
   * rather than rootView itself; the labelled block lets any failed lookup jump straight to the
   * error path below.
   */
  @NonNull
  public static ActivityPasscodeSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the view that was
    // not found. For example, if cl_privacy is absent, id holds R.id.cl_privacy, the
    // cl_in_call_status lookup has already succeeded, and no later ID is searched.
    missingId: {
      id = R.id.cl_in_call_status;
      ConstraintLayout clInCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (clInCallStatus == null) {
        break missingId;
      }

      id = R.id.cl_privacy;
      ConstraintLayout clPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacy == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ll_auto_lock;
      LinearLayout llAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (llAutoLock == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainScroll;
      NestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the root cast directly; a root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view error.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.s_use_fingerprint;
      SwitchMaterial sUseFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (sUseFingerprint == null) {
        break missingId;
      }

      id = R.id.sw_database_encrypt;
      SwitchMaterial swDatabaseEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (swDatabaseEncrypt == null) {
        break missingId;
      }

      id = R.id.switch_in_call_status;
      SwitchMaterial switchInCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchInCallStatus == null) {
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

      id = R.id.tv_auto_lock;
      TextView tvAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoLock == null) {
        break missingId;
      }

      id = R.id.tv_auto_lock_title;
      TextView tvAutoLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoLockTitle == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      TextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tv_disable_passcode;
      TextView tvDisablePasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvDisablePasscode == null) {
        break missingId;
      }

      id = R.id.tv_in_call_status_description;
      TextView tvInCallStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvInCallStatusDescription == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_privacy_title;
      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.tv_security_title;
      TextView tvSecurityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityTitle == null) {
        break missingId;
      }

      id = R.id.v_fingerprint_divider;
      View vFingerprintDivider = ViewBindings.findChildViewById(rootView, id);
      if (vFingerprintDivider == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view; the root is cast again for the rootView
      // field, and it is the same object passed as rlParent.
      return new ActivityPasscodeSettingsBinding((RelativeLayout) rootView, clInCallStatus,
          clPrivacy, ibBack, llAutoLock, mainLayout, mainScroll, progressLayout, rlNoConnection,
          rlParent, sUseFingerprint, swDatabaseEncrypt, switchInCallStatus, title, toolbar,
          tvAutoLock, tvAutoLockTitle, tvChangePassword, tvDisablePasscode,
          tvInCallStatusDescription, tvNoConnection, tvPrivacyTitle, tvSecurityTitle,
          vFingerprintDivider);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // message; this resource lookup runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here even though nothing null was dereferenced, so callers
    // of bind and of both inflate overloads should expect this type for a layout that lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
