/*
 * Binds a call key layout that has a single image view with id view. inflate requires a parent,
 * adds the layout's views into it and binds that parent, so getRoot returns the caller's
 * ViewGroup. bind throws a NullPointerException naming the id when view is not found under the
 * root.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ViewPhoneButtonCallBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView view;

  private ViewPhoneButtonCallBinding(@NonNull View rootView, @NonNull ImageView view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneButtonCallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before the inflater is called, because
    // the layout has nowhere to be attached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the image view lives under parent and is
    // looked up there.
    inflater.inflate(R.layout.view_phone_button_call, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneButtonCallBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ViewPhoneButtonCallBinding(rootView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
