/*
 * Binds the item_user layout, a ConstraintLayout root holding an ImageButton, a CustomAvatarView,
 * two ImageViews and two TextViews. The inflate overloads create the tree without letting the
 * inflater attach it and pass it to bind. bind searches the root for each required view in a fixed
 * order and returns a holder of final references when all six exist; otherwise it throws
 * NullPointerException naming the first absent id. Callers reach the views through the public
 * fields and the row itself through getRoot.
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

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibMore;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivFavoriteContact;

  @NonNull
  public final ImageView ivRoomUserStatus;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvName;

  private ItemUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibMore,
      @NonNull CustomAvatarView ivAvatar, @NonNull ImageView ivFavoriteContact,
      @NonNull ImageView ivRoomUserStatus, @NonNull TextView tvLastSeen, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ibMore = ibMore;
    this.ivAvatar = ivAvatar;
    this.ivFavoriteContact = ivFavoriteContact;
    this.ivRoomUserStatus = ivRoomUserStatus;
    this.tvLastSeen = tvLastSeen;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false, so parent, which may be null, only shapes the layout
    // parameters; attaching waits for the addView below.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ib_more;
      ImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The lookup is generic, so the view with iv_avatar must really be a CustomAvatarView; a
      // different class fails with ClassCastException at this assignment.
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_favorite_contact;
      ImageView ivFavoriteContact = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteContact == null) {
        break missingId;
      }

      id = R.id.iv_room_user_status;
      ImageView ivRoomUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomUserStatus == null) {
        break missingId;
      }

      id = R.id.tv_last_seen;
      TextView tvLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSeen == null) {
        break missingId;
      }

      // tv_name is checked last, so a tree missing both it and ib_more reports ib_more.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemUserBinding((ConstraintLayout) rootView, ibMore, ivAvatar, ivFavoriteContact,
          ivRoomUserStatus, tvLastSeen, tvName);
    }
    // id holds whichever id caused the break; for example, a missing tv_last_seen gives a message
    // ending in id/tv_last_seen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
