/*
 * Binds the view_base_swipe layout, whose root is a ConstraintLayout holding two required
 * FrameLayouts, childContainer and swipeContainer. inflate creates the layout and passes its root
 * to bind. bind fails with NullPointerException naming the first missing ID, and otherwise builds
 * the binding.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ViewBaseSwipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout childContainer;

  @NonNull
  public final FrameLayout swipeContainer;

  private ViewBaseSwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout childContainer, @NonNull FrameLayout swipeContainer) {
    this.rootView = rootView;
    this.childContainer = childContainer;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters; attachToParent decides attaching below, and when
    // it is true parent must be non-null.
    View root = inflater.inflate(R.layout.view_base_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the new root, so views elsewhere in parent are not considered.
    return bind(root);
  }

  @NonNull
  public static ViewBaseSwipeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // childContainer is checked before swipeContainer, so if both are absent the error names
      // childContainer.
      id = R.id.childContainer;
      FrameLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      FrameLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have succeeded.
      return new ViewBaseSwipeBinding((ConstraintLayout) rootView, childContainer, swipeContainer);
    }
    // Resolves the failed ID to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
