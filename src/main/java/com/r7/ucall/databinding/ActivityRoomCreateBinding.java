/*
 * Binds the activity_room_create layout, whose only bound view is its ConstraintLayout root.
 * inflate creates the tree and hands it to bind, which does no child lookups and so never reports
 * a missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;

public final class ActivityRoomCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  private ActivityRoomCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_room_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomCreateBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this check gives a null root a named exception instead
    // of one thrown at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content is the root view itself, not a child, so both fields refer to one object.
    ConstraintLayout content = (ConstraintLayout) rootView;

    return new ActivityRoomCreateBinding((ConstraintLayout) rootView, content);
  }
}
