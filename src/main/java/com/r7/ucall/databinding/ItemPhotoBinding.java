/*
 * Gives typed access to the views in the item_photo layout, whose root is a SquareRelativeLayout
 * containing an image view and a circular loading indicator. bind finds both children by id, and
 * the private constructor keeps them together with the root. A missing child makes bind throw with
 * that child's resource name.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;

import droidninja.filepicker.views.SquareRelativeLayout;

public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final CircularProgressIndicator pbLoading;

  /**
   * Stores the root and both children once; bind has already ensured neither child is null.
   */
  private ItemPhotoBinding(@NonNull SquareRelativeLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull CircularProgressIndicator pbLoading) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only for LayoutParams. When attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ivAvatar before pbLoading, so if both are absent the message names iv_avatar.
   */
  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      CircularProgressIndicator pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a SquareRelativeLayout, or it throws
      // ClassCastException.
      return new ItemPhotoBinding((SquareRelativeLayout) rootView, ivAvatar, pbLoading);
    }
    // Converts the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
