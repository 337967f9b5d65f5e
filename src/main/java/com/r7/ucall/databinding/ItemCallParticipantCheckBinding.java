/*
 * Binds the item_call_participant_check layout to eight typed view fields. inflate builds the tree
 * and hands its root to bind. bind treats the root itself as clUser and then looks up seven
 * descendants by id. A missing descendant ends bind with a NullPointerException naming that id.
 * Because clUser is the root, the clUser field and getRoot return the same ConstraintLayout.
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
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemCallParticipantCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout clUser;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ImageView ivFavoriteContact;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final ImageView selectionIndicator;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private; instances exist only after bind has found every child.
   */
  private ItemCallParticipantCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUser, @NonNull CustomAvatarView ivAvatar,
      @NonNull ImageView ivCrown, @NonNull ImageView ivFavoriteContact,
      @NonNull ImageView ivSpeaker, @NonNull ImageView selectionIndicator,
      @NonNull TextView tvLastSeen, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.clUser = clUser;
    this.ivAvatar = ivAvatar;
    this.ivCrown = ivCrown;
    this.ivFavoriteContact = ivFavoriteContact;
    this.ivSpeaker = ivSpeaker;
    this.selectionIndicator = selectionIndicator;
    this.tvLastSeen = tvLastSeen;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallParticipantCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallParticipantCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attachment, when requested, is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_call_participant_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallParticipantCheckBinding bind(@NonNull View rootView) {
    // Assigned before each search, so on a break it holds the id that was not found.
    int id;
    missingId: {
      // clUser needs no lookup because it is the root. This cast runs before any id is assigned,
      // so a root of another type throws ClassCastException rather than the missing-view error.
      ConstraintLayout clUser = (ConstraintLayout) rootView;

      id = R.id.iv_avatar;
      // findChildViewById searches the views under rootView. The seven ids below must all resolve
      // for construction to proceed.
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_crown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.iv_favorite_contact;
      ImageView ivFavoriteContact = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteContact == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.selection_indicator;
      ImageView selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.tv_last_seen;
      TextView tvLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSeen == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, giving the same reference that
      // clUser already holds.
      return new ItemCallParticipantCheckBinding((ConstraintLayout) rootView, clUser, ivAvatar,
          ivCrown, ivFavoriteContact, ivSpeaker, selectionIndicator, tvLastSeen, tvUserName);
    }
    // Example: if selection_indicator is absent, the first four lookups pass and the message names
    // id/selection_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
