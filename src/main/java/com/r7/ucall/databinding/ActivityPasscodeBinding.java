/*
 * Holds typed references to the twelve required views of the activity_passcode layout under a
 * LinearLayout root, including a PinLockView and its IndicatorDots from the pinlockview library.
 * inflate feeds bind, which checks that each view exists before the private constructor stores it.
 * Every field is therefore non-null for as long as the instance lives.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.r7.ucall.R;

public final class ActivityPasscodeBinding implements ViewBinding {
  /**
   * Private, with getRoot returning it as a LinearLayout so no cast is needed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final FrameLayout fingerprintContainer;

  @NonNull
  public final IndicatorDots indicatorDots;

  /**
   * Bound as a plain ImageView, while ivFingerprint below is bound as an AppCompatImageView.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivFingerprint;

  @NonNull
  public final Button logout;

  @NonNull
  public final PinLockView pinLockView;

  @NonNull
  public final TextView problemsSignIn;

  @NonNull
  public final TextView tvAttemptsLeft;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Private, so bind is its only caller. The last five parameters are all TextView, so a
   * reordering would compile yet swap texts between views.
   */
  private ActivityPasscodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull FrameLayout fingerprintContainer, @NonNull IndicatorDots indicatorDots,
      @NonNull ImageView ivBack, @NonNull AppCompatImageView ivFingerprint, @NonNull Button logout,
      @NonNull PinLockView pinLockView, @NonNull TextView problemsSignIn,
      @NonNull TextView tvAttemptsLeft, @NonNull TextView tvDescription, @NonNull TextView tvTitle,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.fingerprintContainer = fingerprintContainer;
    this.indicatorDots = indicatorDots;
    this.ivBack = ivBack;
    this.ivFingerprint = ivFingerprint;
    this.logout = logout;
    this.pinLockView = pinLockView;
    this.problemsSignIn = problemsSignIn;
    this.tvAttemptsLeft = tvAttemptsLeft;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, leaving the root's XML layout parameters unresolved.
   */
  @NonNull
  public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false; otherwise the addView call below
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout rather than the parent, which bind needs for
    // its lookups and its LinearLayout cast.
    View root = inflater.inflate(R.layout.activity_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A tree whose top view is not a LinearLayout throws ClassCastException at construction even
   * when every id is found.
   */
  @NonNull
  public static ActivityPasscodeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Checks run in the order written and stop at the first missing view. If both logout and
    // tv_title are absent, only logout is reported.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.fingerprint_container;
      FrameLayout fingerprintContainer = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintContainer == null) {
        break missingId;
      }

      id = R.id.indicator_dots;
      IndicatorDots indicatorDots = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDots == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_fingerprint;
      AppCompatImageView ivFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (ivFingerprint == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.pin_lock_view;
      PinLockView pinLockView = ViewBindings.findChildViewById(rootView, id);
      if (pinLockView == null) {
        break missingId;
      }

      id = R.id.problems_sign_in;
      TextView problemsSignIn = ViewBindings.findChildViewById(rootView, id);
      if (problemsSignIn == null) {
        break missingId;
      }

      id = R.id.tv_attempts_left;
      TextView tvAttemptsLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvAttemptsLeft == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found their views.
      return new ActivityPasscodeBinding((LinearLayout) rootView, appCompatImageView,
          fingerprintContainer, indicatorDots, ivBack, ivFingerprint, logout, pinLockView,
          problemsSignIn, tvAttemptsLeft, tvDescription, tvTitle, tvVersionName);
    }
    // Turns the failed lookup's numeric id into its package:type/entry name, such as one ending in
    // id/pin_lock_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
