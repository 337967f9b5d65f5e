/*
 * Binds a keypad button layout made of a main text view and an image view. inflate adds the layout
 * into the required parent and binds the parent itself, so getRoot returns that parent. bind looks
 * up main_input before view, stops at the first one it cannot find, and names it in a
 * NullPointerException.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ViewPhoneButtonInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView mainInput;

  @NonNull
  public final ImageView view;

  private ViewPhoneButtonInputBinding(@NonNull View rootView, @NonNull TextView mainInput,
      @NonNull ImageView view) {
    this.rootView = rootView;
    this.mainInput = mainInput;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneButtonInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime. This explicit check throws with the
    // message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_phone_button_input, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneButtonInputBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for the error message: if main_input and view are both missing, only
      // main_input is reported.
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

      return new ViewPhoneButtonInputBinding(rootView, mainInput, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
