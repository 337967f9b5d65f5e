/*
 * Binds the item_call_participant layout, whose root is a ConstraintLayout, to eleven typed view
 * fields. The two inflate overloads inflate the layout, attach it only on request, and delegate to
 * bind. bind checks each required child by id in declaration order. It builds the binding only
 * when none is missing and otherwise throws a NullPointerException naming the first absent id. The
 * fields are final, so a binding always reflects the one tree it was built from.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemCallParticipantBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdminRights;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivHandRaised;

  @NonNull
  public final ImageView ivMicrophone;

  @NonNull
  public final ImageView ivScreen;

  @NonNull
  public final ImageView ivSpeakerRights;

  @NonNull
  public final ImageView ivTemporarySpeakerRights;

  @NonNull
  public final LinearLayout llIndicators;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvName;

  /**
   * Reached only from bind, after all eleven children have been checked for null.
   */
  private ItemCallParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdminRights, @NonNull CustomAvatarView ivAvatar,
      @NonNull ImageView ivCamera, @NonNull ImageView ivHandRaised,
      @NonNull ImageView ivMicrophone, @NonNull ImageView ivScreen,
      @NonNull ImageView ivSpeakerRights, @NonNull ImageView ivTemporarySpeakerRights,
      @NonNull LinearLayout llIndicators, @NonNull TextView tvLastSeen, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAdminRights = ivAdminRights;
    this.ivAvatar = ivAvatar;
    this.ivCamera = ivCamera;
    this.ivHandRaised = ivHandRaised;
    this.ivMicrophone = ivMicrophone;
    this.ivScreen = ivScreen;
    this.ivSpeakerRights = ivSpeakerRights;
    this.ivTemporarySpeakerRights = ivTemporarySpeakerRights;
    this.llIndicators = llIndicators;
    this.tvLastSeen = tvLastSeen;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only supplies layout params,
    // and attachment happens through addView below.
    View root = inflater.inflate(R.layout.item_call_participant, parent, false);
    // A true attachToParent with a null parent would fail at addView, so a parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallParticipantBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error path after the block can report which one failed.
    int id;
    // Breaking out of this labeled block is the only way to reach the exception code; a full pass
    // returns from inside it.
    missingId: {
      // Lookups run in this order, so when several views are absent only the earliest one is
      // reported.
      id = R.id.iv_admin_rights;
      ImageView ivAdminRights = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminRights == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_hand_raised;
      ImageView ivHandRaised = ViewBindings.findChildViewById(rootView, id);
      if (ivHandRaised == null) {
        break missingId;
      }

      id = R.id.iv_microphone;
      ImageView ivMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrophone == null) {
        break missingId;
      }

      id = R.id.iv_screen;
      ImageView ivScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivScreen == null) {
        break missingId;
      }

      id = R.id.iv_speaker_rights;
      ImageView ivSpeakerRights = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakerRights == null) {
        break missingId;
      }

      id = R.id.iv_temporary_speaker_rights;
      ImageView ivTemporarySpeakerRights = ViewBindings.findChildViewById(rootView, id);
      if (ivTemporarySpeakerRights == null) {
        break missingId;
      }

      id = R.id.ll_indicators;
      LinearLayout llIndicators = ViewBindings.findChildViewById(rootView, id);
      if (llIndicators == null) {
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

      // The root cast fails with ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemCallParticipantBinding((ConstraintLayout) rootView, ivAdminRights, ivAvatar,
          ivCamera, ivHandRaised, ivMicrophone, ivScreen, ivSpeakerRights,
          ivTemporarySpeakerRights, llIndicators, tvLastSeen, tvName);
    }
    // Example: if every view except tv_name is present, ten lookups pass, id stays R.id.tv_name,
    // and the exception message ends with id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
