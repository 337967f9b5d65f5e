/*
 * Binds the dialog_join_room_by_link layout to a typed holder: a room avatar, an icon and three
 * texts, three FrameLayouts, a LinearLayout, a Space, and three included views, each wrapped in an
 * IncludeRoomParticipantBinding. inflate produces the root and passes it to bind. bind walks the
 * ids in a fixed order and binds each included view as soon as it is found. It builds the holder
 * only when all thirteen children resolve, and names the first absent id in the exception it
 * throws.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.RoundishImageView;

public final class DialogJoinRoomByLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout firstParticipant;

  /**
   * Each holds the result of IncludeRoomParticipantBinding.bind applied to the view found under
   * the matching include id.
   */
  @NonNull
  public final IncludeRoomParticipantBinding includeFirstParticipant;

  @NonNull
  public final IncludeRoomParticipantBinding includeSecondParticipant;

  @NonNull
  public final IncludeRoomParticipantBinding includeThirdParticipant;

  @NonNull
  public final RoundishImageView ivRoomAvatar;

  @NonNull
  public final ImageView ivRoomIcon;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final FrameLayout secondParticipant;

  @NonNull
  public final Space space;

  @NonNull
  public final FrameLayout thirdParticipant;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvRoomParticipantNumber;

  /**
   * Receives the three participant holders already bound, so a holder is never built around an
   * unbound include.
   */
  private DialogJoinRoomByLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout firstParticipant,
      @NonNull IncludeRoomParticipantBinding includeFirstParticipant,
      @NonNull IncludeRoomParticipantBinding includeSecondParticipant,
      @NonNull IncludeRoomParticipantBinding includeThirdParticipant,
      @NonNull RoundishImageView ivRoomAvatar, @NonNull ImageView ivRoomIcon,
      @NonNull LinearLayout linearLayout, @NonNull FrameLayout secondParticipant,
      @NonNull Space space, @NonNull FrameLayout thirdParticipant, @NonNull TextView tvDesc,
      @NonNull TextView tvRoomName, @NonNull TextView tvRoomParticipantNumber) {
    this.rootView = rootView;
    this.firstParticipant = firstParticipant;
    this.includeFirstParticipant = includeFirstParticipant;
    this.includeSecondParticipant = includeSecondParticipant;
    this.includeThirdParticipant = includeThirdParticipant;
    this.ivRoomAvatar = ivRoomAvatar;
    this.ivRoomIcon = ivRoomIcon;
    this.linearLayout = linearLayout;
    this.secondParticipant = secondParticipant;
    this.space = space;
    this.thirdParticipant = thirdParticipant;
    this.tvDesc = tvDesc;
    this.tvRoomName = tvRoomName;
    this.tvRoomParticipantNumber = tvRoomParticipantNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJoinRoomByLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJoinRoomByLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent, which is what
    // bind casts. Attaching is done by addView, so parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.dialog_join_room_by_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJoinRoomByLinkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Ids are resolved in this order, with camelCase and snake_case names used as the R.id
      // fields spell them, and the first null ends the block with id still set to it.
      id = R.id.firstParticipant;
      FrameLayout firstParticipant = ViewBindings.findChildViewById(rootView, id);
      if (firstParticipant == null) {
        break missingId;
      }

      id = R.id.includeFirstParticipant;
      // Looked up as a plain View, since this holder keeps the nested binding rather than the view
      // itself.
      View includeFirstParticipant = ViewBindings.findChildViewById(rootView, id);
      if (includeFirstParticipant == null) {
        break missingId;
      }
      // The nested bind runs right after the lookup and before includeSecondParticipant is
      // checked, so any exception it raises surfaces ahead of a later missing id.
      IncludeRoomParticipantBinding binding_includeFirstParticipant = IncludeRoomParticipantBinding.bind(includeFirstParticipant);

      id = R.id.includeSecondParticipant;
      View includeSecondParticipant = ViewBindings.findChildViewById(rootView, id);
      if (includeSecondParticipant == null) {
        break missingId;
      }
      IncludeRoomParticipantBinding binding_includeSecondParticipant = IncludeRoomParticipantBinding.bind(includeSecondParticipant);

      id = R.id.includeThirdParticipant;
      View includeThirdParticipant = ViewBindings.findChildViewById(rootView, id);
      if (includeThirdParticipant == null) {
        break missingId;
      }
      // With the third include bound, all three nested holders exist before the plain views that
      // follow are looked up.
      IncludeRoomParticipantBinding binding_includeThirdParticipant = IncludeRoomParticipantBinding.bind(includeThirdParticipant);

      id = R.id.iv_room_avatar;
      // RoundishImageView is a widget from this project; a view of another class under
      // iv_room_avatar fails the inferred cast instead of being reported as missing.
      RoundishImageView ivRoomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomAvatar == null) {
        break missingId;
      }

      id = R.id.iv_room_icon;
      ImageView ivRoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.secondParticipant;
      FrameLayout secondParticipant = ViewBindings.findChildViewById(rootView, id);
      if (secondParticipant == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.thirdParticipant;
      FrameLayout thirdParticipant = ViewBindings.findChildViewById(rootView, id);
      if (thirdParticipant == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_room_participant_number;
      TextView tvRoomParticipantNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomParticipantNumber == null) {
        break missingId;
      }

      // All thirteen lookups and three nested binds have succeeded here. The cast needs the root
      // to be a ConstraintLayout, and the nested holders take the place of the raw include views.
      return new DialogJoinRoomByLinkBinding((ConstraintLayout) rootView, firstParticipant,
          binding_includeFirstParticipant, binding_includeSecondParticipant,
          binding_includeThirdParticipant, ivRoomAvatar, ivRoomIcon, linearLayout,
          secondParticipant, space, thirdParticipant, tvDesc, tvRoomName, tvRoomParticipantNumber);
    }
    // Exceptions from the nested binds leave before this point, so only top-level misses are
    // reported here; an absent tv_desc, for example, gives a message ending in id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
