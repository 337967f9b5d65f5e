/*
 * Binds the swipe-right layout, a ConstraintLayout root with one required ImageButton, ivAccept,
 * found by id iv_accept. Both inflate overloads delegate to bind, which throws naming that id when
 * the button is absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class SwipeRightLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always set, since the constructor is private and bind calls it only with a found button.
   */
  @NonNull
  public final ImageButton ivAccept;

  private SwipeRightLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ivAccept) {
    this.rootView = rootView;
    this.ivAccept = ivAccept;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; parent lends layout parameters. The later addView call
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.swipe_right_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRightLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_accept;
      ImageButton ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      return new SwipeRightLayoutBinding((ConstraintLayout) rootView, ivAccept);
    }
    // Reached only when iv_accept was not found, since it is the sole lookup. getResourceName
    // turns the id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
