/*
 * Binds the include_room_participant layout, a ConstraintLayout holding a crown icon, a
 * RoundishImageView avatar and a user-name label, to typed fields. inflate creates the layout and
 * passes its root to bind. bind looks up iv_crown, iv_user_avatar and tv_user_name in that order.
 * It either returns a binding holding all three or throws a NullPointerException naming the first
 * one missing.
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
import com.r7.ucall.widget.RoundishImageView;

public final class IncludeRoomParticipantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required: bind fails if the layout lacks iv_crown, even though this binding never reads or
   * changes the view.
   */
  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final RoundishImageView ivUserAvatar;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this, once all three lookups have returned non-null views.
   */
  private IncludeRoomParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCrown, @NonNull RoundishImageView ivUserAvatar,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivCrown = ivCrown;
    this.ivUserAvatar = ivUserAvatar;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRoomParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRoomParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The addView below then attaches it only when asked.
    View root = inflater.inflate(R.layout.include_room_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRoomParticipantBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // A typed lookup: a view with this id that is not an ImageView throws ClassCastException on
      // assignment.
      id = R.id.iv_crown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      RoundishImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new IncludeRoomParticipantBinding((ConstraintLayout) rootView, ivCrown, ivUserAvatar,
          tvUserName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; no
    // binding is built on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
