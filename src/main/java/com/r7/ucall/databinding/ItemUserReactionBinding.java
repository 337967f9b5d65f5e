/*
 * Binds the item_user_reaction layout, a ConstraintLayout root with two nested ConstraintLayouts,
 * two ImageViews and three TextViews, to a holder of final references. Either inflate overload
 * produces the tree and passes it to bind. bind resolves the seven children under the root one
 * after another and only then builds the holder, so it never returns a partly bound object. Any
 * absent child ends the lookups and raises NullPointerException carrying the resource name of that
 * id.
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

public final class ItemUserReactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clReaction;

  @NonNull
  public final ConstraintLayout clUserData;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCustomReaction;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  private ItemUserReactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clReaction, @NonNull ConstraintLayout clUserData,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivCustomReaction, @NonNull TextView tvEmoji,
      @NonNull TextView tvTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.clReaction = clReaction;
    this.clUserData = clUserData;
    this.ivAvatar = ivAvatar;
    this.ivCustomReaction = ivCustomReaction;
    this.tvEmoji = tvEmoji;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take parent's layout parameters while
    // attaching stays under attachToParent; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_user_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserReactionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.cl_reaction;
      // findChildViewById searches the descendants of rootView, not rootView itself, at every
      // level. These ids must therefore belong to descendants, and views inside cl_reaction or
      // cl_user_data are still found.
      ConstraintLayout clReaction = ViewBindings.findChildViewById(rootView, id);
      if (clReaction == null) {
        break missingId;
      }

      id = R.id.cl_user_data;
      ConstraintLayout clUserData = ViewBindings.findChildViewById(rootView, id);
      if (clUserData == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_custom_reaction;
      ImageView ivCustomReaction = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomReaction == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // tv_user_name is the last check, so reaching the return means all seven views were found.
      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup, so a wrong root type shows
      // up as ClassCastException rather than as a missing-view message.
      return new ItemUserReactionBinding((ConstraintLayout) rootView, clReaction, clUserData,
          ivAvatar, ivCustomReaction, tvEmoji, tvTime, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
