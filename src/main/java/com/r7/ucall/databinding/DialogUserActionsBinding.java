/*
 * Maps the dialog_user_actions layout onto a CardView root and twenty-five typed child references.
 * These are three plain View dividers, one LinearLayout, and seven each of RelativeLayout,
 * ImageView and TextView fields, linked by shared name suffixes such as Chat or Speaker. An
 * inflate overload inflates the layout and hands the root to bind, and bind can also be called on
 * a tree inflated elsewhere. bind resolves all children in a fixed order and constructs the object
 * only when every one exists. Otherwise it throws a NullPointerException that names the first
 * absent ID.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogUserActionsBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows the ViewBinding return type to CardView; the cast in bind
   * enforces that type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The three dividers are typed as plain View, so a view of any class carrying these IDs
   * satisfies bind without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * groupAdminRights is a LinearLayout distinct from rlAdminRights; bind finds each by its own ID
   * and does not check how they are nested.
   */
  @NonNull
  public final LinearLayout groupAdminRights;

  /**
   * The ImageView, RelativeLayout and TextView groups repeat the same seven suffixes (AdminRights,
   * Audiocall, Chat, EditingParticipant, Profile, RemoveParticipant, Speaker); only the names link
   * them, because bind looks each one up independently.
   */
  @NonNull
  public final ImageView ivAdminRights;

  @NonNull
  public final ImageView ivAudiocall;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivEditingParticipant;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivRemoveParticipant;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final RelativeLayout rlAdminRights;

  @NonNull
  public final RelativeLayout rlAudiocall;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final RelativeLayout rlEditingParticipant;

  @NonNull
  public final RelativeLayout rlProfile;

  @NonNull
  public final RelativeLayout rlRemoveParticipant;

  @NonNull
  public final RelativeLayout rlSpeaker;

  @NonNull
  public final TextView tvAdminRights;

  @NonNull
  public final TextView tvAudiocall;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvEditingParticipant;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvRemoveParticipant;

  @NonNull
  public final TextView tvSpeaker;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check;
   * many parameters share a type, so putting them in the wrong order would still compile.
   */
  private DialogUserActionsBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull View divider2, @NonNull View divider3, @NonNull LinearLayout groupAdminRights,
      @NonNull ImageView ivAdminRights, @NonNull ImageView ivAudiocall, @NonNull ImageView ivChat,
      @NonNull ImageView ivEditingParticipant, @NonNull ImageView ivProfile,
      @NonNull ImageView ivRemoveParticipant, @NonNull ImageView ivSpeaker,
      @NonNull RelativeLayout rlAdminRights, @NonNull RelativeLayout rlAudiocall,
      @NonNull RelativeLayout rlChat, @NonNull RelativeLayout rlEditingParticipant,
      @NonNull RelativeLayout rlProfile, @NonNull RelativeLayout rlRemoveParticipant,
      @NonNull RelativeLayout rlSpeaker, @NonNull TextView tvAdminRights,
      @NonNull TextView tvAudiocall, @NonNull TextView tvChat,
      @NonNull TextView tvEditingParticipant, @NonNull TextView tvProfile,
      @NonNull TextView tvRemoveParticipant, @NonNull TextView tvSpeaker) {
    // Fields are stored exactly as received; the constructor performs no checks of its own.
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.groupAdminRights = groupAdminRights;
    this.ivAdminRights = ivAdminRights;
    this.ivAudiocall = ivAudiocall;
    this.ivChat = ivChat;
    this.ivEditingParticipant = ivEditingParticipant;
    this.ivProfile = ivProfile;
    this.ivRemoveParticipant = ivRemoveParticipant;
    this.ivSpeaker = ivSpeaker;
    this.rlAdminRights = rlAdminRights;
    this.rlAudiocall = rlAudiocall;
    this.rlChat = rlChat;
    this.rlEditingParticipant = rlEditingParticipant;
    this.rlProfile = rlProfile;
    this.rlRemoveParticipant = rlRemoveParticipant;
    this.rlSpeaker = rlSpeaker;
    this.tvAdminRights = tvAdminRights;
    this.tvAudiocall = tvAudiocall;
    this.tvChat = tvChat;
    this.tvEditingParticipant = tvEditingParticipant;
    this.tvProfile = tvProfile;
    this.tvRemoveParticipant = tvRemoveParticipant;
    this.tvSpeaker = tvSpeaker;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root without container layout params and detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params, with attach set to false. The
    // explicit addView below attaches on request, and requesting it with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_user_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserActionsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the twenty-five lookups, so a break leaves it naming the first
    // child not found, searched in order from divider to tv_speaker.
    missingId: {
      id = R.id.divider;
      // findChildViewById searches the root's descendants at any depth but not the root itself,
      // and returns null when none carries the ID.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.group_admin_rights;
      // Unlike the dividers, this assignment narrows to LinearLayout, so a view found under the ID
      // with another class throws ClassCastException instead of reaching the null check; the same
      // holds for every typed lookup after it.
      LinearLayout groupAdminRights = ViewBindings.findChildViewById(rootView, id);
      if (groupAdminRights == null) {
        break missingId;
      }

      id = R.id.iv_admin_rights;
      ImageView ivAdminRights = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminRights == null) {
        break missingId;
      }

      id = R.id.iv_audiocall;
      ImageView ivAudiocall = ViewBindings.findChildViewById(rootView, id);
      if (ivAudiocall == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_editing_participant;
      ImageView ivEditingParticipant = ViewBindings.findChildViewById(rootView, id);
      if (ivEditingParticipant == null) {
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

      id = R.id.rl_audiocall;
      RelativeLayout rlAudiocall = ViewBindings.findChildViewById(rootView, id);
      if (rlAudiocall == null) {
        break missingId;
      }

      id = R.id.rl_chat;
      RelativeLayout rlChat = ViewBindings.findChildViewById(rootView, id);
      if (rlChat == null) {
        break missingId;
      }

      id = R.id.rl_editing_participant;
      RelativeLayout rlEditingParticipant = ViewBindings.findChildViewById(rootView, id);
      if (rlEditingParticipant == null) {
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

      id = R.id.rl_speaker;
      RelativeLayout rlSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeaker == null) {
        break missingId;
      }

      // The TextView lookups come last, so a layout lacking both a RelativeLayout entry and a
      // TextView entry reports the RelativeLayout one.
      id = R.id.tv_admin_rights;
      TextView tvAdminRights = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminRights == null) {
        break missingId;
      }

      id = R.id.tv_audiocall;
      TextView tvAudiocall = ViewBindings.findChildViewById(rootView, id);
      if (tvAudiocall == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_editing_participant;
      TextView tvEditingParticipant = ViewBindings.findChildViewById(rootView, id);
      if (tvEditingParticipant == null) {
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

      // tv_speaker is the last lookup; control reaches the constructor only when it succeeds.
      id = R.id.tv_speaker;
      TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaker == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a CardView.
      return new DialogUserActionsBinding((CardView) rootView, divider, divider2, divider3,
          groupAdminRights, ivAdminRights, ivAudiocall, ivChat, ivEditingParticipant, ivProfile,
          ivRemoveParticipant, ivSpeaker, rlAdminRights, rlAudiocall, rlChat, rlEditingParticipant,
          rlProfile, rlRemoveParticipant, rlSpeaker, tvAdminRights, tvAudiocall, tvChat,
          tvEditingParticipant, tvProfile, tvRemoveParticipant, tvSpeaker);
    }
    // For example, with every view through rl_chat present but rl_editing_participant absent, id
    // holds R.id.rl_editing_participant and the message ends with id/rl_editing_participant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
