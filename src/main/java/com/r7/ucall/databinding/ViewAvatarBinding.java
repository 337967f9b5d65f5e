/*
 * Binds the view_avatar layout after inflating it directly into a required parent, which then
 * serves as the binding's root. bind checks six views by ID in a fixed order and throws
 * NullPointerException naming the first missing one. Only when all six resolve is the binding
 * built, so its fields are never null.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.AvatarView;
import com.r7.ucall.widget.RoundishImageView;

public final class ViewAvatarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View avatarBorderBackground;

  @NonNull
  public final View avatarBorderSelect;

  @NonNull
  public final View avatarStub;

  @NonNull
  public final RoundishImageView ivAvatar;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final AvatarView tvAvatar;

  private ViewAvatarBinding(@NonNull View rootView, @NonNull View avatarBorderBackground,
      @NonNull View avatarBorderSelect, @NonNull View avatarStub, @NonNull RoundishImageView ivAvatar,
      @NonNull ImageView ivStatus, @NonNull AvatarView tvAvatar) {
    this.rootView = rootView;
    this.avatarBorderBackground = avatarBorderBackground;
    this.avatarBorderSelect = avatarBorderSelect;
    this.avatarStub = avatarStub;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.tvAvatar = tvAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because @NonNull is not enforced at runtime; a null parent fails here
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children are added to parent and the call's return value is dropped; bind then works on
    // parent.
    inflater.inflate(R.layout.view_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAvatarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each ID is stored before its lookup so the error path can name it. If iv_avatar and
      // tv_avatar are both absent, the message names iv_avatar.
      id = R.id.avatar_border_background;
      View avatarBorderBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBorderBackground == null) {
        break missingId;
      }

      id = R.id.avatar_border_select;
      View avatarBorderSelect = ViewBindings.findChildViewById(rootView, id);
      if (avatarBorderSelect == null) {
        break missingId;
      }

      id = R.id.avatar_stub;
      View avatarStub = ViewBindings.findChildViewById(rootView, id);
      if (avatarStub == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // A view found under iv_avatar that is not a RoundishImageView fails with ClassCastException
      // here, not with the missing-view message.
      RoundishImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      AvatarView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      // rootView is not cast, so the root may be any View: the parent given to inflate, or the
      // view given to bind.
      return new ViewAvatarBinding(rootView, avatarBorderBackground, avatarBorderSelect, avatarStub,
          ivAvatar, ivStatus, tvAvatar);
    }
    // Turns the ID into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
