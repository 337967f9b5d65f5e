/*
 * Binds the include_replied_message layout to typed fields: an author-name label, a
 * TextViewNoUnderline, a separate deleted-message label, an attachment icon, a ShapeableImageView
 * with an extension label, a bottom row and a border view. The inflate overloads build the layout
 * and pass its ConstraintLayout root to bind. bind resolves the eight children in a fixed order
 * and stops at the first missing one with a NullPointerException naming its id. The root is
 * exposed both through getRoot and as clRepliedMessage.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;

public final class IncludeRepliedMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the private root; bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout clRepliedMessage;

  @NonNull
  public final ImageView ivAttachement;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvImageExtension;

  @NonNull
  public final TextView tvRepliedDeletedMessage;

  @NonNull
  public final TextView tvRepliedMessageUser;

  @NonNull
  public final TextViewNoUnderline tvRepliedmessage;

  /**
   * Declared as a plain View, so any view type with the v_border id satisfies the lookup.
   */
  @NonNull
  public final View vBorder;

  private IncludeRepliedMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRepliedMessage, @NonNull ImageView ivAttachement,
      @NonNull ShapeableImageView ivImage, @NonNull LinearLayout llBottom,
      @NonNull TextView tvImageExtension, @NonNull TextView tvRepliedDeletedMessage,
      @NonNull TextView tvRepliedMessageUser, @NonNull TextViewNoUnderline tvRepliedmessage,
      @NonNull View vBorder) {
    this.rootView = rootView;
    this.clRepliedMessage = clRepliedMessage;
    this.ivAttachement = ivAttachement;
    this.ivImage = ivImage;
    this.llBottom = llBottom;
    this.tvImageExtension = tvImageExtension;
    this.tvRepliedDeletedMessage = tvRepliedDeletedMessage;
    this.tvRepliedMessageUser = tvRepliedMessageUser;
    this.tvRepliedmessage = tvRepliedmessage;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRepliedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRepliedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not the parent, which
    // bind relies on.
    View root = inflater.inflate(R.layout.include_replied_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRepliedMessageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Cast first, before any lookup. A root that is not a ConstraintLayout fails here with
      // ClassCastException rather than with the missing-view error.
      ConstraintLayout clRepliedMessage = (ConstraintLayout) rootView;

      id = R.id.iv_attachement;
      ImageView ivAttachement = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachement == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_imageExtension;
      TextView tvImageExtension = ViewBindings.findChildViewById(rootView, id);
      if (tvImageExtension == null) {
        break missingId;
      }

      id = R.id.tv_replied_deleted_message;
      TextView tvRepliedDeletedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRepliedDeletedMessage == null) {
        break missingId;
      }

      id = R.id.tv_replied_message_user;
      TextView tvRepliedMessageUser = ViewBindings.findChildViewById(rootView, id);
      if (tvRepliedMessageUser == null) {
        break missingId;
      }

      id = R.id.tv_repliedmessage;
      // The generic lookup result is cast to the declared type on assignment, so a view with this
      // id that is not a TextViewNoUnderline throws ClassCastException instead of breaking out.
      TextViewNoUnderline tvRepliedmessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRepliedmessage == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      return new IncludeRepliedMessageBinding((ConstraintLayout) rootView, clRepliedMessage,
          ivAttachement, ivImage, llBottom, tvImageExtension, tvRepliedDeletedMessage,
          tvRepliedMessageUser, tvRepliedmessage, vBorder);
    }
    // Example: if every child were present except ll_bottom, the two image lookups would succeed
    // and id would become R.id.ll_bottom. That lookup would return null, and the message would
    // name ll_bottom without the four later views being checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
