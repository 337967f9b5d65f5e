/*
 * Binds the views of the dialog_participant_actions layout to typed final fields, so callers reach
 * each action row without repeated lookups. Either inflate overload builds the view tree from the
 * layout and hands its root to bind. bind resolves every required child by ID in a fixed order and
 * passes them all to the private constructor. bind can also be called directly on a root that is
 * already inflated. Once built, the binding only holds references into the tree it was given, and
 * a missing child stops binding with an exception naming the first absent ID.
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

public final class DialogParticipantActionsBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; typed ConstraintLayout because bind
   * casts the root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First view in bind's lookup order, so if it is absent the exception names admins even when
   * other views are missing too.
   */
  @NonNull
  public final LinearLayout admins;

  /**
   * Each ImageView field pairs by suffix with a RelativeLayout field and a TextView field further
   * down, such as ivCamera, rlCamera and tvCamera; there are eleven such suffixes, each with all
   * three fields.
   */
  @NonNull
  public final ImageView ivAdminRights;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivConnectionQuality;

  @NonNull
  public final ImageView ivDisableParticipant;

  @NonNull
  public final ImageView ivMicrophone;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivRemoveParticipant;

  @NonNull
  public final ImageView ivRepeatCall;

  @NonNull
  public final ImageView ivScreen;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final RelativeLayout rlAdminRights;

  @NonNull
  public final RelativeLayout rlCamera;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final RelativeLayout rlConnectionQuality;

  @NonNull
  public final RelativeLayout rlDisableParticipant;

  @NonNull
  public final RelativeLayout rlMicrophone;

  @NonNull
  public final RelativeLayout rlProfile;

  @NonNull
  public final RelativeLayout rlRemoveParticipant;

  @NonNull
  public final RelativeLayout rlRepeatCall;

  @NonNull
  public final RelativeLayout rlScreen;

  @NonNull
  public final RelativeLayout rlSpeaker;

  /**
   * Looked up after every RelativeLayout field and before every TextView field, matching the
   * alphabetical field order bind follows.
   */
  @NonNull
  public final LinearLayout speakers;

  @NonNull
  public final TextView tvAdminRights;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvConnectionQuality;

  @NonNull
  public final TextView tvDisableParticipant;

  @NonNull
  public final TextView tvMicrophone;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvRemoveParticipant;

  @NonNull
  public final TextView tvRepeatCall;

  @NonNull
  public final TextView tvScreen;

  @NonNull
  public final TextView tvSpeaker;

  /**
   * Declared as a plain View, so a widget of any class with the v_line ID satisfies bind; it is
   * the last lookup made.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind, which calls this only once every lookup has
   * returned non-null. Parameters follow alphabetical field order, and many neighbours share a
   * type, so two swapped ImageView or TextView arguments would still compile but bind the wrong
   * views.
   */
  private DialogParticipantActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout admins, @NonNull ImageView ivAdminRights,
      @NonNull ImageView ivCamera, @NonNull ImageView ivChat,
      @NonNull ImageView ivConnectionQuality, @NonNull ImageView ivDisableParticipant,
      @NonNull ImageView ivMicrophone, @NonNull ImageView ivProfile,
      @NonNull ImageView ivRemoveParticipant, @NonNull ImageView ivRepeatCall,
      @NonNull ImageView ivScreen, @NonNull ImageView ivSpeaker,
      @NonNull RelativeLayout rlAdminRights, @NonNull RelativeLayout rlCamera,
      @NonNull RelativeLayout rlChat, @NonNull RelativeLayout rlConnectionQuality,
      @NonNull RelativeLayout rlDisableParticipant, @NonNull RelativeLayout rlMicrophone,
      @NonNull RelativeLayout rlProfile, @NonNull RelativeLayout rlRemoveParticipant,
      @NonNull RelativeLayout rlRepeatCall, @NonNull RelativeLayout rlScreen,
      @NonNull RelativeLayout rlSpeaker, @NonNull LinearLayout speakers,
      @NonNull TextView tvAdminRights, @NonNull TextView tvCamera, @NonNull TextView tvChat,
      @NonNull TextView tvConnectionQuality, @NonNull TextView tvDisableParticipant,
      @NonNull TextView tvMicrophone, @NonNull TextView tvProfile,
      @NonNull TextView tvRemoveParticipant, @NonNull TextView tvRepeatCall,
      @NonNull TextView tvScreen, @NonNull TextView tvSpeaker, @NonNull View vLine) {
    // Only stores references; no view is configured here, so listeners, text and visibility stay
    // the caller's job.
    this.rootView = rootView;
    this.admins = admins;
    this.ivAdminRights = ivAdminRights;
    this.ivCamera = ivCamera;
    this.ivChat = ivChat;
    this.ivConnectionQuality = ivConnectionQuality;
    this.ivDisableParticipant = ivDisableParticipant;
    this.ivMicrophone = ivMicrophone;
    this.ivProfile = ivProfile;
    this.ivRemoveParticipant = ivRemoveParticipant;
    this.ivRepeatCall = ivRepeatCall;
    this.ivScreen = ivScreen;
    this.ivSpeaker = ivSpeaker;
    this.rlAdminRights = rlAdminRights;
    this.rlCamera = rlCamera;
    this.rlChat = rlChat;
    this.rlConnectionQuality = rlConnectionQuality;
    this.rlDisableParticipant = rlDisableParticipant;
    this.rlMicrophone = rlMicrophone;
    this.rlProfile = rlProfile;
    this.rlRemoveParticipant = rlRemoveParticipant;
    this.rlRepeatCall = rlRepeatCall;
    this.rlScreen = rlScreen;
    this.rlSpeaker = rlSpeaker;
    this.speakers = speakers;
    this.tvAdminRights = tvAdminRights;
    this.tvCamera = tvCamera;
    this.tvChat = tvChat;
    this.tvConnectionQuality = tvConnectionQuality;
    this.tvDisableParticipant = tvDisableParticipant;
    this.tvMicrophone = tvMicrophone;
    this.tvProfile = tvProfile;
    this.tvRemoveParticipant = tvRemoveParticipant;
    this.tvRepeatCall = tvRepeatCall;
    this.tvScreen = tvScreen;
    this.tvSpeaker = tvSpeaker;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DialogParticipantActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParticipantActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the call returns the
    // layout's own root rather than parent; passing parent still lets the root's XML layout params
    // be built for that container.
    View root = inflater.inflate(R.layout.dialog_participant_actions, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogParticipantActionsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Any lookup that returns null breaks out of this block, skipping the constructor and falling
    // through to the exception below. Example: if admins and iv_admin_rights are found but
    // iv_camera is not, the break after the ivCamera check leaves id equal to R.id.iv_camera, and
    // lookups after it are never tried.
    missingId: {
      id = R.id.admins;
      // findChildViewById returns a generic View type, so it assigns straight to LinearLayout; a
      // view of an unrelated class carrying this ID would throw ClassCastException at the
      // assignment rather than break.
      LinearLayout admins = ViewBindings.findChildViewById(rootView, id);
      if (admins == null) {
        break missingId;
      }

      id = R.id.iv_admin_rights;
      ImageView ivAdminRights = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminRights == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_connection_quality;
      ImageView ivConnectionQuality = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectionQuality == null) {
        break missingId;
      }

      id = R.id.iv_disable_participant;
      ImageView ivDisableParticipant = ViewBindings.findChildViewById(rootView, id);
      if (ivDisableParticipant == null) {
        break missingId;
      }

      id = R.id.iv_microphone;
      ImageView ivMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrophone == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_remove_participant;
      ImageView ivRemoveParticipant = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveParticipant == null) {
        break missingId;
      }

      id = R.id.iv_repeat_call;
      ImageView ivRepeatCall = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatCall == null) {
        break missingId;
      }

      id = R.id.iv_screen;
      ImageView ivScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivScreen == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.rl_admin_rights;
      RelativeLayout rlAdminRights = ViewBindings.findChildViewById(rootView, id);
      if (rlAdminRights == null) {
        break missingId;
      }

      id = R.id.rl_camera;
      RelativeLayout rlCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlCamera == null) {
        break missingId;
      }

      id = R.id.rl_chat;
      RelativeLayout rlChat = ViewBindings.findChildViewById(rootView, id);
      if (rlChat == null) {
        break missingId;
      }

      id = R.id.rl_connection_quality;
      RelativeLayout rlConnectionQuality = ViewBindings.findChildViewById(rootView, id);
      if (rlConnectionQuality == null) {
        break missingId;
      }

      id = R.id.rl_disable_participant;
      RelativeLayout rlDisableParticipant = ViewBindings.findChildViewById(rootView, id);
      if (rlDisableParticipant == null) {
        break missingId;
      }

      id = R.id.rl_microphone;
      RelativeLayout rlMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (rlMicrophone == null) {
        break missingId;
      }

      id = R.id.rl_profile;
      RelativeLayout rlProfile = ViewBindings.findChildViewById(rootView, id);
      if (rlProfile == null) {
        break missingId;
      }

      id = R.id.rl_remove_participant;
      RelativeLayout rlRemoveParticipant = ViewBindings.findChildViewById(rootView, id);
      if (rlRemoveParticipant == null) {
        break missingId;
      }

      id = R.id.rl_repeat_call;
      RelativeLayout rlRepeatCall = ViewBindings.findChildViewById(rootView, id);
      if (rlRepeatCall == null) {
        break missingId;
      }

      id = R.id.rl_screen;
      RelativeLayout rlScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlScreen == null) {
        break missingId;
      }

      id = R.id.rl_speaker;
      RelativeLayout rlSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeaker == null) {
        break missingId;
      }

      id = R.id.speakers;
      LinearLayout speakers = ViewBindings.findChildViewById(rootView, id);
      if (speakers == null) {
        break missingId;
      }

      id = R.id.tv_admin_rights;
      TextView tvAdminRights = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminRights == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_connection_quality;
      TextView tvConnectionQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionQuality == null) {
        break missingId;
      }

      id = R.id.tv_disable_participant;
      TextView tvDisableParticipant = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableParticipant == null) {
        break missingId;
      }

      id = R.id.tv_microphone;
      TextView tvMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophone == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_remove_participant;
      TextView tvRemoveParticipant = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveParticipant == null) {
        break missingId;
      }

      id = R.id.tv_repeat_call;
      TextView tvRepeatCall = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatCall == null) {
        break missingId;
      }

      id = R.id.tv_screen;
      TextView tvScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvScreen == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaker == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here even after every child was found.
      return new DialogParticipantActionsBinding((ConstraintLayout) rootView, admins, ivAdminRights,
          ivCamera, ivChat, ivConnectionQuality, ivDisableParticipant, ivMicrophone, ivProfile,
          ivRemoveParticipant, ivRepeatCall, ivScreen, ivSpeaker, rlAdminRights, rlCamera, rlChat,
          rlConnectionQuality, rlDisableParticipant, rlMicrophone, rlProfile, rlRemoveParticipant,
          rlRepeatCall, rlScreen, rlSpeaker, speakers, tvAdminRights, tvCamera, tvChat,
          tvConnectionQuality, tvDisableParticipant, tvMicrophone, tvProfile, tvRemoveParticipant,
          tvRepeatCall, tvScreen, tvSpeaker, vLine);
    }
    // Turns the numeric ID left over from the failed lookup into its full resource name, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException; the failing view is identified only in the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
