/*
 * Binds the item_simple_string layout: a RelativeLayout root holding one CustomTextView with the
 * ID name. bind requires that child and throws, naming its ID, when it is absent. parentView is
 * the root itself, so two fields refer to one view.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class ItemSimpleStringBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView name;

  /**
   * Same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout parentView;

  private ItemSimpleStringBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView name,
      @NonNull RelativeLayout parentView) {
    this.rootView = rootView;
    this.name = name;
    this.parentView = parentView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_simple_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleStringBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      CustomTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // A descendant search cannot match the root, so it is cast directly; a root of another type
      // throws ClassCastException.
      RelativeLayout parentView = (RelativeLayout) rootView;

      return new ItemSimpleStringBinding((RelativeLayout) rootView, name, parentView);
    }
    // Reached only through the break above, with id still set to R.id.name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
