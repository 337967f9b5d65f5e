/*
 * Binds the two views of the item_attached_image layout, an image and a delete button, beneath a
 * ConstraintLayout root. The inflate overloads create the layout and pass its root to bind. bind
 * checks for img_attachment first and img_button_delete second, and throws naming whichever is
 * missing first.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.r7.ucall.R;

public final class ItemAttachedImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgAttachment;

  @NonNull
  public final MaterialButton imgButtonDelete;

  private ItemAttachedImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgAttachment, @NonNull MaterialButton imgButtonDelete) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
    this.imgButtonDelete = imgButtonDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that attaching stays under the caller's control; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_attached_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachedImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // Leaving this block early skips the constructor and reaches the throw with id naming the
    // missing view.
    missingId: {
      id = R.id.img_attachment;
      ShapeableImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.img_button_delete;
      MaterialButton imgButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonDelete == null) {
        break missingId;
      }

      // Casting after the lookups means a wrong root type is reported as ClassCastException rather
      // than as a missing view.
      return new ItemAttachedImageBinding((ConstraintLayout) rootView, imgAttachment,
          imgButtonDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
