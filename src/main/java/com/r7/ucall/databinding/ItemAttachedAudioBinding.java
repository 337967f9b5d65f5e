/*
 * Binds the views of the item_attached_audio layout: an attachment image, a delete button, an
 * audio icon and a title. The inflate overloads build the layout and pass its root to bind. bind
 * fetches each child by id in a fixed order and stops at the first one missing, reporting it by
 * resource name. The root must be a ConstraintLayout, since bind casts it only after all four
 * lookups succeed.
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

public final class ItemAttachedAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgAttachment;

  @NonNull
  public final MaterialButton imgButtonDelete;

  @NonNull
  public final ImageView ivAttachedAudioIc;

  @NonNull
  public final TextView tvTitle;

  private ItemAttachedAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgAttachment, @NonNull MaterialButton imgButtonDelete,
      @NonNull ImageView ivAttachedAudioIc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
    this.imgButtonDelete = imgButtonDelete;
    this.ivAttachedAudioIc = ivAttachedAudioIc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachedAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachedAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the add happens explicitly below; when attachToParent is true
    // the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.item_attached_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachedAudioBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // The checks run in declaration order, so if both img_attachment and tv_title are absent, only
    // img_attachment is reported.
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

      id = R.id.iv_attached_audio_ic;
      ImageView ivAttachedAudioIc = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachedAudioIc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after every
      // child has been found.
      return new ItemAttachedAudioBinding((ConstraintLayout) rootView, imgAttachment,
          imgButtonDelete, ivAttachedAudioIc, tvTitle);
    }
    // The id left over from the failed step becomes a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
