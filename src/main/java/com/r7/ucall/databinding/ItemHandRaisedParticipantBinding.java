/*
 * Binds the item_hand_raised_participant layout, a ConstraintLayout root with fourteen child
 * views: seven ImageViews, a CustomAvatarView, a LinearLayout, three RelativeLayouts and two
 * TextViews. Inflate produces the tree and always finishes in bind. Bind resolves the fourteen ids
 * one after another and either builds the binding through the private constructor or throws a
 * NullPointerException carrying the resource name of the first id that was not found. The fields
 * are final and set once, so a binding stays tied to the views of the tree it was bound to.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemHandRaisedParticipantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdminRights;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivMicrophone;

  @NonNull
  public final ImageView ivScreen;

  @NonNull
  public final ImageView ivSpeakerRights;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivTemporarySpeakerRights;

  @NonNull
  public final LinearLayout llIndicators;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlParticipantInfo;

  @NonNull
  public final RelativeLayout status;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvName;

  /**
   * Fourteen view arguments in the same order as the fields; because several share the ImageView
   * type, swapping two of them still compiles, so this order and the argument order in bind's
   * constructor call must stay aligned.
   */
  private ItemHandRaisedParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdminRights, @NonNull CustomAvatarView ivAvatar,
      @NonNull ImageView ivCamera, @NonNull ImageView ivMicrophone, @NonNull ImageView ivScreen,
      @NonNull ImageView ivSpeakerRights, @NonNull ImageView ivStatus,
      @NonNull ImageView ivTemporarySpeakerRights, @NonNull LinearLayout llIndicators,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout rlParticipantInfo,
      @NonNull RelativeLayout status, @NonNull TextView tvLastSeen, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAdminRights = ivAdminRights;
    this.ivAvatar = ivAvatar;
    this.ivCamera = ivCamera;
    this.ivMicrophone = ivMicrophone;
    this.ivScreen = ivScreen;
    this.ivSpeakerRights = ivSpeakerRights;
    this.ivStatus = ivStatus;
    this.ivTemporarySpeakerRights = ivTemporarySpeakerRights;
    this.llIndicators = llIndicators;
    this.rlMain = rlMain;
    this.rlParticipantInfo = rlParticipantInfo;
    this.status = status;
    this.tvLastSeen = tvLastSeen;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHandRaisedParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no parent-derived layout params and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHandRaisedParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; the inflater is told not to attach, so
    // the attach below can be conditional.
    View root = inflater.inflate(R.layout.item_hand_raised_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHandRaisedParticipantBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // With fourteen required ids, lookup order decides which missing view is reported: the first
    // null stops the search, so if iv_camera and tv_name are both absent, the message names
    // iv_camera.
    missingId: {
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

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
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

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rl_participant_info;
      RelativeLayout rlParticipantInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlParticipantInfo == null) {
        break missingId;
      }

      // The status field is a RelativeLayout found by the id status, separate from the ImageView
      // ivStatus found by iv_status.
      id = R.id.status;
      RelativeLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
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

      // The cast runs only after all fourteen lookups succeed, so a wrong root type surfaces as a
      // ClassCastException only when every child is present.
      return new ItemHandRaisedParticipantBinding((ConstraintLayout) rootView, ivAdminRights,
          ivAvatar, ivCamera, ivMicrophone, ivScreen, ivSpeakerRights, ivStatus,
          ivTemporarySpeakerRights, llIndicators, rlMain, rlParticipantInfo, status, tvLastSeen,
          tvName);
    }
    // id holds the failing lookup's id because each id is assigned just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
