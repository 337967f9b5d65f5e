/*
 * Binds the item_url layout, whose root is itself the TextViewNoUnderline, so tvUrl and getRoot
 * return the same view. inflate builds the view and calls bind, which does no id lookup and only
 * checks for null and casts.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;

public final class ItemUrlBinding implements ViewBinding {
  @NonNull
  private final TextViewNoUnderline rootView;

  @NonNull
  public final TextViewNoUnderline tvUrl;

  private ItemUrlBinding(@NonNull TextViewNoUnderline rootView, @NonNull TextViewNoUnderline tvUrl) {
    this.rootView = rootView;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public TextViewNoUnderline getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUrlBinding bind(@NonNull View rootView) {
    // This check is explicit because there is no child search that could fail; a null root throws
    // with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any TextViewNoUnderline passes regardless of its id; any other view type throws
    // ClassCastException.
    TextViewNoUnderline tvUrl = (TextViewNoUnderline) rootView;

    return new ItemUrlBinding((TextViewNoUnderline) rootView, tvUrl);
  }
}
