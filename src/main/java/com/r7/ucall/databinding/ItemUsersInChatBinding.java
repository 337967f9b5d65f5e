/*
 * Holds direct references to the views of the item_users_in_chat layout, so callers do not have to
 * look them up again. Both inflate overloads build the view tree and pass it to bind. bind finds
 * each required child by id and builds an instance only when every one is present. A missing child
 * ends binding with an exception, and the root RelativeLayout is exposed twice, as rootView and as
 * parentView.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.roundimage.RoundImageView;

public final class ItemUsersInChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final ProgressBar avatarProgressBar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CustomTextView nameOfUser;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child with this name.
   */
  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final RelativeLayout relativeForAvatar;

  @NonNull
  public final View viewOnlineStatus;

  private ItemUsersInChatBinding(@NonNull RelativeLayout rootView, @NonNull RoundImageView avatar,
      @NonNull ProgressBar avatarProgressBar, @NonNull CardView cardView,
      @NonNull CustomTextView nameOfUser, @NonNull RelativeLayout parentView,
      @NonNull RelativeLayout relativeForAvatar, @NonNull View viewOnlineStatus) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarProgressBar = avatarProgressBar;
    this.cardView = cardView;
    this.nameOfUser = nameOfUser;
    this.parentView = parentView;
    this.relativeForAvatar = relativeForAvatar;
    this.viewOnlineStatus = viewOnlineStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersInChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_* attributes
    // against, so the caller must supply layout params when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersInChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added below only when asked.
    // Passing parent still lets the root get layout params from it. If attachToParent is true
    // while parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_users_in_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersInChatBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id that was looked up last, so breaking out of this labelled block
    // leaves the id of the first missing view for the message below. Lookups run in a fixed order:
    // if avatar is present but cardView is absent, the exception names cardView even when later
    // views are also missing.
    missingId: {
      id = R.id.avatar;
      RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarProgressBar;
      ProgressBar avatarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (avatarProgressBar == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.nameOfUser;
      CustomTextView nameOfUser = ViewBindings.findChildViewById(rootView, id);
      if (nameOfUser == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it has no null check. A root that is not a
      // RelativeLayout fails here with a ClassCastException.
      RelativeLayout parentView = (RelativeLayout) rootView;

      id = R.id.relativeForAvatar;
      RelativeLayout relativeForAvatar = ViewBindings.findChildViewById(rootView, id);
      if (relativeForAvatar == null) {
        break missingId;
      }

      id = R.id.viewOnlineStatus;
      View viewOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlineStatus == null) {
        break missingId;
      }

      return new ItemUsersInChatBinding((RelativeLayout) rootView, avatar, avatarProgressBar,
          cardView, nameOfUser, parentView, relativeForAvatar, viewOnlineStatus);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
