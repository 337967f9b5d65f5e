/*
 * Binds the item_users_select layout, which holds avatar, name, description, online-status and
 * arrow views inside a RelativeLayout root. inflate creates the tree and calls bind. bind checks
 * eight children by id in a fixed order and constructs the binding only after all are found;
 * otherwise it throws naming the first missing one. parentView is not a child but the root itself,
 * so it and rootView refer to one object.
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

public final class ItemUsersSelectBinding implements ViewBinding {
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

  /**
   * This refers to the same view as rootView, because bind assigns the cast root to it instead of
   * looking it up.
   */
  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final RelativeLayout relativeForAvatar;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final View viewOnlineStatus;

  private ItemUsersSelectBinding(@NonNull RelativeLayout rootView, @NonNull RoundImageView avatar,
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
  public static ItemUsersSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent and never attaches, so the returned root
    // is detached and its layout_* attributes are not applied until the caller adds it with
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so bind always receives the layout root. When
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.item_users_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the constructor with id still naming that view. With eight
    // checks, the first null in the order avatar, avatar_and_name_rl, avatarProgressBar,
    // descOfUser, nameOfUser, relativeForAvatar, rightArrow, viewOnlineStatus decides the message.
    missingId: {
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

      // The root is cast, not searched for, so a non-RelativeLayout root fails here with a
      // ClassCastException rather than the missing-view exception.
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

      id = R.id.viewOnlineStatus;
      View viewOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlineStatus == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, namely two
      // CustomTextViews and three RelativeLayouts, so swapping them would compile but bind the
      // wrong views.
      return new ItemUsersSelectBinding((RelativeLayout) rootView, avatar, avatarAndNameRl,
          avatarProgressBar, descOfUser, nameOfUser, parentView, relativeForAvatar, rightArrow,
          viewOnlineStatus);
    }
    // Runs only after a break. The numeric id is turned into its full resource name for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
