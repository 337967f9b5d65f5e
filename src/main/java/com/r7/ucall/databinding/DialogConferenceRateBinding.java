/*
 * Binds the dialog_conference_rate layout to three Buttons, a CheckBox and a title TextView under
 * a ConstraintLayout root. Callers get a binding from either inflate overload, or from bind on an
 * existing view. bind resolves the five ids in a fixed order and builds the binding only when all
 * are present; otherwise it throws, naming the first missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogConferenceRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCall;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnGoToTariffPlans;

  /**
   * The checked state is read live from this CheckBox; the binding keeps no copy of it.
   */
  @NonNull
  public final CheckBox cbDontShowAgain;

  @NonNull
  public final TextView tvTitle;

  private DialogConferenceRateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCall,
      @NonNull Button btnCancel, @NonNull Button btnGoToTariffPlans,
      @NonNull CheckBox cbDontShowAgain, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnCancel = btnCancel;
    this.btnGoToTariffPlans = btnGoToTariffPlans;
    this.cbDontShowAgain = cbDontShowAgain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConferenceRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConferenceRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation, and adding to parent is the next
    // step. This way root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.dialog_conference_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There are five lookups: btn_call, btn_cancel, btn_go_to_tariff_plans, cb_dont_show_again,
   * tv_title. A view of the wrong class under one of these ids fails with ClassCastException at
   * its assignment, not with the missing-id message.
   */
  @NonNull
  public static DialogConferenceRateBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_call;
      Button btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_go_to_tariff_plans;
      Button btnGoToTariffPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToTariffPlans == null) {
        break missingId;
      }

      id = R.id.cb_dont_show_again;
      CheckBox cbDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbDontShowAgain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogConferenceRateBinding((ConstraintLayout) rootView, btnCall, btnCancel,
          btnGoToTariffPlans, cbDontShowAgain, tvTitle);
    }
    // Runs only after a break. concat joins the fixed prefix and the full resource name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
