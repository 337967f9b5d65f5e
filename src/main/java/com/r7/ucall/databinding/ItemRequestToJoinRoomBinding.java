/*
 * Gives typed access to the seven required children of the item_request_to_join_room layout under
 * a ConstraintLayout root, among them a CheckBox, a CustomAvatarView and a RelativeLayout. Both
 * inflate overloads inflate that layout and hand it to bind, which is also usable on a view
 * inflated elsewhere. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first missing one, so no field of a returned instance is ever
 * null.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemRequestToJoinRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only way to build an instance; its arguments arrive in the order of
   * the lookups.
   */
  private ItemRequestToJoinRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbSelected, @NonNull CustomAvatarView ivAvatar, @NonNull ImageView ivCrown,
      @NonNull ImageView ivSpeaker, @NonNull RelativeLayout rlMain, @NonNull TextView tvLastSeen,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbSelected = cbSelected;
    this.ivAvatar = ivAvatar;
    this.ivCrown = ivCrown;
    this.ivSpeaker = ivSpeaker;
    this.rlMain = rlMain;
    this.tvLastSeen = tvLastSeen;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRequestToJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's layout_ attributes stay
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRequestToJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call; the caller's flag only controls the addView
    // step below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_request_to_join_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRequestToJoinRoomBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cb_selected;
      // The cast to each declared type happens at the assignment, so a view that exists under the
      // id but has a different class throws ClassCastException rather than the missing-view error.
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // Needs the app's own CustomAvatarView under this id; a plain ImageView with the same id
      // fails the cast.
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_crown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tv_last_seen;
      TextView tvLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSeen == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass, so a non-ConstraintLayout root is seen
      // only when every child is present.
      return new ItemRequestToJoinRoomBinding((ConstraintLayout) rootView, cbSelected, ivAvatar,
          ivCrown, ivSpeaker, rlMain, tvLastSeen, tvName);
    }
    // Reached only through a break: if, say, cb_selected exists but iv_avatar does not, id is
    // R.id.iv_avatar and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
