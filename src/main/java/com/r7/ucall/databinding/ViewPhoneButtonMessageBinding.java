/*
 * Binds a keypad button layout made of a text view, textView7, and an image view, which are the
 * same two ids as the backspace binding. inflate requires a parent, adds the layout's views into
 * it and binds that parent, so getRoot returns that parent. bind looks up textView7 first and then
 * view, and throws a NullPointerException naming the first id it cannot find.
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

public final class ViewPhoneButtonMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageView view;

  private ViewPhoneButtonMessageBinding(@NonNull View rootView, @NonNull TextView textView7,
      @NonNull ImageView view) {
    this.rootView = rootView;
    this.textView7 = textView7;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneButtonMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime, so this check throws with the
    // message "parent" before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_phone_button_message, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneButtonMessageBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // If textView7 is absent, the error names it even when view is also missing, because the
      // lookup stops at the first failure.
      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ViewPhoneButtonMessageBinding(rootView, textView7, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
