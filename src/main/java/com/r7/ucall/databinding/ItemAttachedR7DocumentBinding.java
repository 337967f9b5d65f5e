/*
 * Binds the views of the item_attached_r7_document layout: an attachment image, a delete button, a
 * file icon, a type label and a title. Callers either inflate the layout through one of the two
 * inflate overloads or hand an existing root to bind. bind looks the children up in declaration
 * order and returns a binding only when all five are present. Otherwise it throws, naming the
 * first missing view.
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

public final class ItemAttachedR7DocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgAttachment;

  @NonNull
  public final MaterialButton imgButtonDelete;

  @NonNull
  public final ImageView ivAttachedFileIc;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvTitle;

  private ItemAttachedR7DocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgAttachment, @NonNull MaterialButton imgButtonDelete,
      @NonNull ImageView ivAttachedFileIc, @NonNull TextView tvFileType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
    this.imgButtonDelete = imgButtonDelete;
    this.ivAttachedFileIc = ivAttachedFileIc;
    this.tvFileType = tvFileType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachedR7DocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the result is neither attached nor given
    // layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachedR7DocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the addView below does the attaching,
    // and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_attached_r7_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachedR7DocumentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the return to the throw, keeping in id the last id tried.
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

      // Unlike the file variant, no size view is looked up, so a layout may omit tv_file_size and
      // still bind.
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

      // The cast to ConstraintLayout happens only after all five lookups succeed, so a wrong root
      // type throws ClassCastException here.
      return new ItemAttachedR7DocumentBinding((ConstraintLayout) rootView, imgAttachment,
          imgButtonDelete, ivAttachedFileIc, tvFileType, tvTitle);
    }
    // Resolves the leftover id to its package:type/entry name, e.g. one ending in id/tv_file_type
    // if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
