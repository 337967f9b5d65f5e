/*
 * Binds the item_users layout, a RelativeLayout root, to a holder of nine views: the root itself
 * exposed as parentView, plus eight descendants found by id. inflate creates the tree and calls
 * bind, which looks up each descendant in field order and returns the holder only when all eight
 * exist. The first missing view ends the search and is named in a NullPointerException. parentView
 * and getRoot return the same object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.roundimage.RoundImageView;

public final class ItemUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final RelativeLayout avatarAndNameRl;

  @NonNull
  public final ProgressBar avatarProgressBar;

  @NonNull
  public final CustomTextView descOfUser;

  @NonNull
  public final CustomTextView nameOfUser;

  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final RelativeLayout relativeForAvatar;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final View viewOnlineStatus;

  private ItemUsersBinding(@NonNull RelativeLayout rootView, @NonNull RoundImageView avatar,
      @NonNull RelativeLayout avatarAndNameRl, @NonNull ProgressBar avatarProgressBar,
      @NonNull CustomTextView descOfUser, @NonNull CustomTextView nameOfUser,
      @NonNull RelativeLayout parentView, @NonNull RelativeLayout relativeForAvatar,
      @NonNull ImageView rightArrow, @NonNull View viewOnlineStatus) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarAndNameRl = avatarAndNameRl;
    this.avatarProgressBar = avatarProgressBar;
    this.descOfUser = descOfUser;
    this.nameOfUser = nameOfUser;
    this.parentView = parentView;
    this.relativeForAvatar = relativeForAvatar;
    this.rightArrow = rightArrow;
    this.viewOnlineStatus = viewOnlineStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater does not attach the root. With attachToParent true
    // the root is added below, which needs a non-null parent; with false the caller attaches it
    // later.
    View root = inflater.inflate(R.layout.item_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Each lookup searches every level below rootView, and a match is cast to the declared type,
      // so a view with the avatar id that is not a RoundImageView throws ClassCastException.
      id = R.id.avatar;
      RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_and_name_rl;
      RelativeLayout avatarAndNameRl = ViewBindings.findChildViewById(rootView, id);
      if (avatarAndNameRl == null) {
        break missingId;
      }

      id = R.id.avatarProgressBar;
      ProgressBar avatarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (avatarProgressBar == null) {
        break missingId;
      }

      id = R.id.descOfUser;
      CustomTextView descOfUser = ViewBindings.findChildViewById(rootView, id);
      if (descOfUser == null) {
        break missingId;
      }

      id = R.id.nameOfUser;
      CustomTextView nameOfUser = ViewBindings.findChildViewById(rootView, id);
      if (nameOfUser == null) {
        break missingId;
      }

      // parentView is the root itself rather than a descendant, so it is taken by a cast instead
      // of a search and never causes a break. A root that is not a RelativeLayout throws
      // ClassCastException here, before relativeForAvatar is checked.
      RelativeLayout parentView = (RelativeLayout) rootView;

      id = R.id.relativeForAvatar;
      RelativeLayout relativeForAvatar = ViewBindings.findChildViewById(rootView, id);
      if (relativeForAvatar == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // viewOnlineStatus is typed as View, so any widget with this id satisfies the check.
      id = R.id.viewOnlineStatus;
      View viewOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlineStatus == null) {
        break missingId;
      }

      return new ItemUsersBinding((RelativeLayout) rootView, avatar, avatarAndNameRl,
          avatarProgressBar, descOfUser, nameOfUser, parentView, relativeForAvatar, rightArrow,
          viewOnlineStatus);
    }
    // For example, if descOfUser and rightArrow are both absent, the block breaks at
    // R.id.descOfUser and only that name reaches the message; rightArrow is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
