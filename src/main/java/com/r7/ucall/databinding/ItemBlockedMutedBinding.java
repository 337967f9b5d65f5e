/*
 * Binds the item_blocked_muted layout, whose RelativeLayout root holds a ConstraintLayout, a
 * custom avatar view, two text views and a SwitchCompat. bind finds five children by id and takes
 * parentView from the root itself, then builds the holder. The inflate overloads create the layout
 * and hand it to bind. A missing child stops binding with a NullPointerException that names its
 * id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemBlockedMutedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout avatarAndNameRl;

  @NonNull
  public final CustomTextView descOfUser;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final TextView nameOfUser;

  /**
   * Always the same object as the root. It is exposed publicly while rootView stays private, so
   * changes made through it affect the root view.
   */
  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final SwitchCompat scDisturb;

  private ItemBlockedMutedBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout avatarAndNameRl, @NonNull CustomTextView descOfUser,
      @NonNull CustomAvatarView ivAvatar, @NonNull TextView nameOfUser,
      @NonNull RelativeLayout parentView, @NonNull SwitchCompat scDisturb) {
    this.rootView = rootView;
    this.avatarAndNameRl = avatarAndNameRl;
    this.descOfUser = descOfUser;
    this.ivAvatar = ivAvatar;
    this.nameOfUser = nameOfUser;
    this.parentView = parentView;
    this.scDisturb = scDisturb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockedMutedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockedMutedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done by addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_blocked_muted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockedMutedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null, leaving id on that view, so only one missing view is
    // reported even if several are absent.
    missingId: {
      id = R.id.avatar_and_name_rl;
      ConstraintLayout avatarAndNameRl = ViewBindings.findChildViewById(rootView, id);
      if (avatarAndNameRl == null) {
        break missingId;
      }

      id = R.id.descOfUser;
      CustomTextView descOfUser = ViewBindings.findChildViewById(rootView, id);
      if (descOfUser == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.nameOfUser;
      TextView nameOfUser = ViewBindings.findChildViewById(rootView, id);
      if (nameOfUser == null) {
        break missingId;
      }

      // No lookup happens here because the root itself serves as parentView, so this step never
      // breaks out. A root that is not a RelativeLayout fails here with ClassCastException, before
      // sc_disturb is checked.
      RelativeLayout parentView = (RelativeLayout) rootView;

      id = R.id.sc_disturb;
      SwitchCompat scDisturb = ViewBindings.findChildViewById(rootView, id);
      if (scDisturb == null) {
        break missingId;
      }

      // The same cast is repeated for rootView, so both constructor arguments point to one
      // RelativeLayout.
      return new ItemBlockedMutedBinding((RelativeLayout) rootView, avatarAndNameRl, descOfUser,
          ivAvatar, nameOfUser, parentView, scDisturb);
    }
    // Example: with sc_disturb absent, id still holds R.id.sc_disturb, and the message ends with a
    // package:id/sc_disturb style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
