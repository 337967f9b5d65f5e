/*
 * Binds the item_selected_user layout, a ConstraintLayout root holding an image button, an avatar,
 * an image and a text view, to typed references. Inflation through either inflate overload ends in
 * bind, which finds the four children by id and builds the binding through the private
 * constructor, or throws an exception naming the first missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemSelectedUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibRemove;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivFavoriteContact;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so only bind creates instances, and only after confirming all four views exist.
   */
  private ItemSelectedUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibRemove, @NonNull CustomAvatarView ivAvatar,
      @NonNull ImageView ivFavoriteContact, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ibRemove = ibRemove;
    this.ivAvatar = ivAvatar;
    this.ivFavoriteContact = ivFavoriteContact;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not turned into layout parameters; the
    // caller supplies them when attaching the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root rather than the
    // parent; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_selected_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedUserBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Example: if iv_avatar is missing, ib_remove is found first, id becomes R.id.iv_avatar, the
    // lookup returns null, and the break leaves the block with that id for the message below.
    missingId: {
      id = R.id.ib_remove;
      ImageButton ibRemove = ViewBindings.findChildViewById(rootView, id);
      if (ibRemove == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_favorite_contact;
      ImageView ivFavoriteContact = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteContact == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ItemSelectedUserBinding((ConstraintLayout) rootView, ibRemove, ivAvatar,
          ivFavoriteContact, tvName);
    }
    // getResourceName turns the failed id into its full resource name, which the
    // NullPointerException message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
