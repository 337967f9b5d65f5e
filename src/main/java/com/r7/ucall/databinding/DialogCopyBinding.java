/*
 * Turns the copy dialog layout into an object with typed references to its FrameLayout root, a
 * ConstraintLayout container, an image view and a text view. The inflate overloads pass the new
 * root to bind, which checks that each of the three children exists before building the instance.
 * Callers that already hold the tree can call bind directly.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogCopyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout itemCopy;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final TextView tvItemText;

  /**
   * Reached only from bind once all three lookups have succeeded, so every public field is
   * non-null.
   */
  private DialogCopyBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout itemCopy,
      @NonNull ImageView ivCopy, @NonNull TextView tvItemText) {
    this.rootView = rootView;
    this.itemCopy = itemCopy;
    this.ivCopy = ivCopy;
    this.tvItemText = tvItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCopyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    // Lookups run in the order item_copy, iv_copy, tv_item_text, and the first null ends the
    // block. If iv_copy and tv_item_text are both missing, the exception names iv_copy.
    missingId: {
      id = R.id.item_copy;
      ConstraintLayout itemCopy = ViewBindings.findChildViewById(rootView, id);
      if (itemCopy == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.tv_item_text;
      TextView tvItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogCopyBinding((FrameLayout) rootView, itemCopy, ivCopy, tvItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
