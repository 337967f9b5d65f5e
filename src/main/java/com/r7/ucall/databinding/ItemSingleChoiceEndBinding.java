/*
 * Binds the item_single_choice_end layout, whose whole tree is one CheckedTextView. The root and
 * checkedTexView are therefore the same view, and bind needs no child lookups.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;

public final class ItemSingleChoiceEndBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView checkedTexView;

  private ItemSingleChoiceEndBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView checkedTexView) {
    this.rootView = rootView;
    this.checkedTexView = checkedTexView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleChoiceEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleChoiceEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The root is added to it next only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_single_choice_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleChoiceEndBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, null is the only input rejected by name. A root of
    // another type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast from the root instead of searched for, because the layout has no children to search.
    CheckedTextView checkedTexView = (CheckedTextView) rootView;

    return new ItemSingleChoiceEndBinding((CheckedTextView) rootView, checkedTexView);
  }
}
