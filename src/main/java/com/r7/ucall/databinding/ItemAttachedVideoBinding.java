/*
 * Binds the views of the item_attached_video layout: an attachment image, a delete button and a
 * duration label, under a ConstraintLayout root. The inflate overloads create the layout and then
 * call bind on its root. bind looks up the three children in order and either returns a complete
 * binding or throws for the first one it cannot find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.r7.ucall.R;

public final class ItemAttachedVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgAttachment;

  @NonNull
  public final MaterialButton imgButtonDelete;

  @NonNull
  public final TextView tvVideoDuration;

  private ItemAttachedVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgAttachment, @NonNull MaterialButton imgButtonDelete,
      @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
    this.imgButtonDelete = imgButtonDelete;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is done explicitly below; that call needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_attached_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachedVideoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // A missing img_attachment is reported even if the other two are also absent, because the
    // block exits at the first null.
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

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The cast runs only after every lookup passes, so a root of another type throws
      // ClassCastException here rather than a missing-view error.
      return new ItemAttachedVideoBinding((ConstraintLayout) rootView, imgAttachment,
          imgButtonDelete, tvVideoDuration);
    }
    // Maps the failed id to a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
