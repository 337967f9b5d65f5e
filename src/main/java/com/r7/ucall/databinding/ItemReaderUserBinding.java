/*
 * Holds typed references to the four children of the item_reader_user layout: a plain image, a
 * round user photo and two text views under a ConstraintLayout root. Both inflate overloads build
 * the view tree and pass it to bind, which finds each child by ID and either returns a fully
 * populated binding or throws. Callers read the public final fields directly, and getRoot returns
 * the layout root for adding to a list or parent.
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

import com.r7.ucall.R;
import com.r7.ucall.widget.roundimage.RoundImageView;

public final class ItemReaderUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final RoundImageView ivUserPhoto;

  @NonNull
  public final TextView tvSeenAt;

  @NonNull
  public final TextView tvUserName;

  private ItemReaderUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull RoundImageView ivUserPhoto, @NonNull TextView tvSeenAt,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.ivUserPhoto = ivUserPhoto;
    this.tvSeenAt = tvSeenAt;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReaderUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes can't be resolved against a container, so its
    // layout params stay unset until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReaderUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs for its ConstraintLayout cast. The parent is still used to resolve layout params, and
    // attachment happens separately below.
    View root = inflater.inflate(R.layout.item_reader_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReaderUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.iv_user_photo;
      RoundImageView ivUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPhoto == null) {
        break missingId;
      }

      id = R.id.tv_seen_at;
      TextView tvSeenAt = ViewBindings.findChildViewById(rootView, id);
      if (tvSeenAt == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new ItemReaderUserBinding((ConstraintLayout) rootView, imageView3, ivUserPhoto,
          tvSeenAt, tvUserName);
    }
    // Reached only through a break, so id still holds the ID that failed. getResourceName turns it
    // into a readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
