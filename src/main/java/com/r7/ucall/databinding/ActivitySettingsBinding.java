/*
 * Binds the settings screen's layout, whose root is a MotionLayout, to eighteen typed view
 * references. The inflate methods build the tree from R.layout.activity_settings and hand its root
 * to bind. bind looks up seventeen child views by id in a fixed order, takes the root itself as
 * content, and passes all of them to the private constructor. The first id that cannot be found
 * ends the lookup and becomes a NullPointerException naming that id. Nothing is built unless every
 * view is present.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final Barrier barrierNoConnection;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout clLoading;

  /**
   * content is the same object as the root (see bind), so content and getRoot() return one
   * MotionLayout, not two.
   */
  @NonNull
  public final MotionLayout content;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final MotionLayout mlDefault;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView rlNoConnection;

  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionLine;

  @NonNull
  public final TextView tvDescriptionMore;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTechSupport;

  private ActivitySettingsBinding(@NonNull MotionLayout rootView,
      @NonNull Barrier barrierNoConnection, @NonNull Button btnSave,
      @NonNull ConstraintLayout clLoading, @NonNull MotionLayout content,
      @NonNull TextInputEditText etAddress, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llLanguage, @NonNull MotionLayout mlDefault,
      @NonNull ProgressBar pbLoading, @NonNull TextView rlNoConnection,
      @NonNull TextInputLayout tilAddress, @NonNull TextView tvDefault,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionLine,
      @NonNull TextView tvDescriptionMore, @NonNull TextView tvLanguage, @NonNull TextView tvName,
      @NonNull TextView tvTechSupport) {
    this.rootView = rootView;
    this.barrierNoConnection = barrierNoConnection;
    this.btnSave = btnSave;
    this.clLoading = clLoading;
    this.content = content;
    this.etAddress = etAddress;
    this.ivLogo = ivLogo;
    this.llLanguage = llLanguage;
    this.mlDefault = mlDefault;
    this.pbLoading = pbLoading;
    this.rlNoConnection = rlNoConnection;
    this.tilAddress = tilAddress;
    this.tvDefault = tvDefault;
    this.tvDescription = tvDescription;
    this.tvDescriptionLine = tvDescriptionLine;
    this.tvDescriptionMore = tvDescriptionMore;
    this.tvLanguage = tvLanguage;
    this.tvName = tvName;
    this.tvTechSupport = tvTechSupport;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given parent layout params; the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false keeps the returned view the layout's own MotionLayout root. If the parent were
    // returned instead, the cast to MotionLayout in bind would fail.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of these checks decides which id is reported. If both btn_save and tv_name are
      // absent, the message names only btn_save, because it is checked earlier and the lookup
      // stops there.
      id = R.id.barrier_no_connection;
      Barrier barrierNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (barrierNoConnection == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      // content is not searched for and has no null check, because it is the root view cast
      // directly. A root of another type throws ClassCastException here, after the first three
      // lookups have succeeded.
      MotionLayout content = (MotionLayout) rootView;

      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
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

      id = R.id.ml_default;
      // mlDefault is a second MotionLayout found below the root, separate from content and the
      // root.
      MotionLayout mlDefault = ViewBindings.findChildViewById(rootView, id);
      if (mlDefault == null) {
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

      id = R.id.til_address;
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_description_line;
      TextView tvDescriptionLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionLine == null) {
        break missingId;
      }

      id = R.id.tv_description_more;
      TextView tvDescriptionMore = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionMore == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tech_support;
      TextView tvTechSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvTechSupport == null) {
        break missingId;
      }

      // The arguments are passed positionally in the same order as the constructor's parameters.
      // Reordering either list without the other would assign views of the same type, such as the
      // TextViews, to the wrong fields without any error.
      return new ActivitySettingsBinding((MotionLayout) rootView, barrierNoConnection, btnSave,
          clLoading, content, etAddress, ivLogo, llLanguage, mlDefault, pbLoading, rlNoConnection,
          tilAddress, tvDefault, tvDescription, tvDescriptionLine, tvDescriptionMore, tvLanguage,
          tvName, tvTechSupport);
    }
    // getResourceName converts the failing numeric id into a name like
    // com.r7.ucall:id/tv_language, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
