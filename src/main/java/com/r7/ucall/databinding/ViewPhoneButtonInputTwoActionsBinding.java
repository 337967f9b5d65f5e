/*
 * Binds a keypad button layout made of a main and an additional text view, two ConstraintLayout
 * guidelines and an image view. inflate adds the layout into the required parent and binds that
 * parent, so getRoot returns the caller's ViewGroup. bind looks up all five ids in the order of
 * the fields and builds the binding only if each one is present. The first id it cannot find is
 * named in a NullPointerException.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ViewPhoneButtonInputTwoActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView additionalInput;

  /**
   * Guidelines draw nothing; they are ConstraintLayout anchors. Holding them here lets code move
   * them, for example with setGuidelinePercent, and that shifts every child constrained to them.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final Guideline centerGuideline2;

  @NonNull
  public final TextView mainInput;

  @NonNull
  public final ImageView view;

  private ViewPhoneButtonInputTwoActionsBinding(@NonNull View rootView,
      @NonNull TextView additionalInput, @NonNull Guideline centerGuideline,
      @NonNull Guideline centerGuideline2, @NonNull TextView mainInput, @NonNull ImageView view) {
    this.rootView = rootView;
    this.additionalInput = additionalInput;
    this.centerGuideline = centerGuideline;
    this.centerGuideline2 = centerGuideline2;
    this.mainInput = mainInput;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneButtonInputTwoActionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check throws with the message "parent" before inflation, because the layout can only be
    // added into an existing parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Lookups then run over parent's children in order and return the first match. If parent
    // already holds views with these ids, those views are bound instead of the newly inflated
    // ones.
    inflater.inflate(R.layout.view_phone_button_input_two_actions, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneButtonInputTwoActionsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.additional_input;
      TextView additionalInput = ViewBindings.findChildViewById(rootView, id);
      if (additionalInput == null) {
        break missingId;
      }

      // Guideline is a View, so it is found by id like any other child, and a missing one stops
      // bind just as a missing text view would.
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.center_guideline2;
      Guideline centerGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline2 == null) {
        break missingId;
      }

      id = R.id.main_input;
      TextView mainInput = ViewBindings.findChildViewById(rootView, id);
      if (mainInput == null) {
        break missingId;
      }

      id = R.id.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ViewPhoneButtonInputTwoActionsBinding(rootView, additionalInput, centerGuideline,
          centerGuideline2, mainInput, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
