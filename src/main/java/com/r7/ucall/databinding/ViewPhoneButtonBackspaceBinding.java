/*
 * Binds a key layout made of a text view, textView7, and an image view. inflate adds the layout's
 * views straight into the given parent and binds that parent, so getRoot returns the caller's
 * ViewGroup rather than a root of its own. bind checks textView7 and then view, and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class ViewPhoneButtonBackspaceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageView view;

  private ViewPhoneButtonBackspaceBinding(@NonNull View rootView, @NonNull TextView textView7,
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
  public static ViewPhoneButtonBackspaceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check fails fast with the
    // message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the inflated views to parent. That is why bind
    // is given parent and not the returned view.
    inflater.inflate(R.layout.view_phone_button_backspace, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneButtonBackspaceBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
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

      return new ViewPhoneButtonBackspaceBinding(rootView, textView7, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
