/*
 * Binds the six child views of the item_attached_file layout: an attachment preview, a delete
 * button, a file icon, and text for size, type and title. Inflation goes through the
 * three-argument inflate, which builds the view detached, optionally adds it to the parent, and
 * then calls bind. bind resolves the children by id one after another. It either returns a binding
 * holding all six or throws for the first one it cannot find, so no partial binding is returned.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.r7.ucall.R;

public final class ItemAttachedFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgAttachment;

  @NonNull
  public final MaterialButton imgButtonDelete;

  @NonNull
  public final ImageView ivAttachedFileIc;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvTitle;

  private ItemAttachedFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgAttachment, @NonNull MaterialButton imgButtonDelete,
      @NonNull ImageView ivAttachedFileIc, @NonNull TextView tvFileSize,
      @NonNull TextView tvFileType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
    this.imgButtonDelete = imgButtonDelete;
    this.ivAttachedFileIc = ivAttachedFileIc;
    this.tvFileSize = tvFileSize;
    this.tvFileType = tvFileType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachedFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the explicit addView below attaches it, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_attached_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachedFileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // A break from any of the six checks leaves the block with id set to the failed lookup, so the
    // exception names exactly that view; for example, a layout lacking only tv_file_size passes
    // three checks and fails on the fourth.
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

      id = R.id.iv_attached_file_ic;
      ImageView ivAttachedFileIc = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachedFileIc == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_file_type;
      TextView tvFileType = ViewBindings.findChildViewById(rootView, id);
      if (tvFileType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a ConstraintLayout surfaces as
      // ClassCastException after all lookups pass.
      return new ItemAttachedFileBinding((ConstraintLayout) rootView, imgAttachment, imgButtonDelete,
          ivAttachedFileIc, tvFileSize, tvFileType, tvTitle);
    }
    // The message carries the resource name, not the number, e.g. one ending in id/tv_file_size
    // for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
