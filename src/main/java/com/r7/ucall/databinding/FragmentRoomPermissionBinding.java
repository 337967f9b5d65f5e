/*
 * Holds a typed reference to each view in the room-permission layout, so a screen can reach its
 * switches, texts, containers and buttons without looking them up itself. A caller either calls
 * inflate, which builds R.layout.fragment_room_permission and hands the resulting root to bind, or
 * calls bind directly on a view tree that already exists. bind looks up every child id in a fixed
 * order and stops at the first id it cannot find, throwing with that id's resource name. As a
 * result, an instance exists only when all fields are non-null. Every field is final and is set
 * once in the private constructor, so each instance describes exactly one view tree.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Implementing ViewBinding lets code that only knows the ViewBinding interface still reach the
 * layout through getRoot.
 */
public final class FragmentRoomPermissionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed ConstraintLayout because bind casts
   * the view it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bottomPanel and toolbar are both RelativeLayouts. Like every other view field, each is found
   * by searching the whole tree under the root, so nothing here checks which container a view sits
   * in.
   */
  @NonNull
  public final RelativeLayout bottomPanel;

  /**
   * Only the reference is held. No listener is attached here, so the caller must wire up the click
   * handling.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout clAccessForMobile;

  @NonNull
  public final ConstraintLayout clGroupAccessOptions;

  @NonNull
  public final ConstraintLayout clGroupOpportunities;

  @NonNull
  public final ConstraintLayout clHeaderMembersOpportunities;

  @NonNull
  public final ConstraintLayout clIndicationOfRaiseHand;

  @NonNull
  public final ConstraintLayout clNoPermissions;

  @NonNull
  public final ConstraintLayout clReactions;

  @NonNull
  public final ConstraintLayout clRequestsConfirmationEmail;

  @NonNull
  public final ConstraintLayout clRequestsToJoinRoom;

  @NonNull
  public final ConstraintLayout clSecureChat;

  @NonNull
  public final ConstraintLayout clUserPermissionsGroup;

  @NonNull
  public final ConstraintLayout clViewChatByGuest;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivNoPermissions;

  /**
   * Seven SwitchCompat fields follow. This class never reads or sets their checked state; that is
   * left to whoever holds the binding.
   */
  @NonNull
  public final SwitchCompat scAccessForMobile;

  @NonNull
  public final SwitchCompat scConfirmationEmail;

  @NonNull
  public final SwitchCompat scIndicationOfRaiseHand;

  @NonNull
  public final SwitchCompat scReactions;

  @NonNull
  public final SwitchCompat scRequestsToJoinRoom;

  @NonNull
  public final SwitchCompat scSecureChat;

  @NonNull
  public final SwitchCompat scViewChatByGuest;

  /**
   * sv is a ScrollView and svContent a ConstraintLayout. Both come from the same search under the
   * root, so their nesting is set by the layout file, not by this code.
   */
  @NonNull
  public final ScrollView sv;

  @NonNull
  public final ConstraintLayout svContent;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvAccessForMobileDescription;

  @NonNull
  public final TextView tvAccessForMobileTitle;

  @NonNull
  public final TextView tvGroupAccessOptionsTitle;

  @NonNull
  public final TextView tvGroupOpportunities;

  @NonNull
  public final TextView tvIndicationOfRaiseHandDescription;

  @NonNull
  public final TextView tvIndicationOfRaiseHandTitle;

  @NonNull
  public final TextView tvMembersCapabilities;

  @NonNull
  public final TextView tvNoPermissions;

  @NonNull
  public final TextView tvPermissionsTitle;

  @NonNull
  public final TextView tvReactionsDescription;

  @NonNull
  public final TextView tvReactionsTitle;

  @NonNull
  public final TextView tvRequestsConfirmationEmailDescription;

  @NonNull
  public final TextView tvRequestsConfirmationEmailTitle;

  @NonNull
  public final TextView tvRequestsToJoinRoomDescription;

  @NonNull
  public final TextView tvRequestsToJoinRoomTitle;

  @NonNull
  public final TextView tvSecureChat;

  @NonNull
  public final TextView tvSecureChatDescription;

  @NonNull
  public final TextView tvUserPermissionsGroupTitle;

  @NonNull
  public final TextView tvViewChatByGuestDescription;

  @NonNull
  public final TextView tvViewChatByGuestTitle;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   * Arguments are matched by position, and many neighbours share a type: swapping two adjacent
   * ConstraintLayout or TextView arguments in bind's call would still compile but would put views
   * in the wrong fields.
   */
  private FragmentRoomPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomPanel, @NonNull Button btnSave,
      @NonNull ConstraintLayout clAccessForMobile, @NonNull ConstraintLayout clGroupAccessOptions,
      @NonNull ConstraintLayout clGroupOpportunities,
      @NonNull ConstraintLayout clHeaderMembersOpportunities,
      @NonNull ConstraintLayout clIndicationOfRaiseHand,
      @NonNull ConstraintLayout clNoPermissions, @NonNull ConstraintLayout clReactions,
      @NonNull ConstraintLayout clRequestsConfirmationEmail,
      @NonNull ConstraintLayout clRequestsToJoinRoom, @NonNull ConstraintLayout clSecureChat,
      @NonNull ConstraintLayout clUserPermissionsGroup,
      @NonNull ConstraintLayout clViewChatByGuest, @NonNull ImageButton ibBack,
      @NonNull ImageView ivNoPermissions, @NonNull SwitchCompat scAccessForMobile,
      @NonNull SwitchCompat scConfirmationEmail, @NonNull SwitchCompat scIndicationOfRaiseHand,
      @NonNull SwitchCompat scReactions, @NonNull SwitchCompat scRequestsToJoinRoom,
      @NonNull SwitchCompat scSecureChat, @NonNull SwitchCompat scViewChatByGuest,
      @NonNull ScrollView sv, @NonNull ConstraintLayout svContent,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvAccessForMobileDescription,
      @NonNull TextView tvAccessForMobileTitle, @NonNull TextView tvGroupAccessOptionsTitle,
      @NonNull TextView tvGroupOpportunities, @NonNull TextView tvIndicationOfRaiseHandDescription,
      @NonNull TextView tvIndicationOfRaiseHandTitle, @NonNull TextView tvMembersCapabilities,
      @NonNull TextView tvNoPermissions, @NonNull TextView tvPermissionsTitle,
      @NonNull TextView tvReactionsDescription, @NonNull TextView tvReactionsTitle,
      @NonNull TextView tvRequestsConfirmationEmailDescription,
      @NonNull TextView tvRequestsConfirmationEmailTitle,
      @NonNull TextView tvRequestsToJoinRoomDescription,
      @NonNull TextView tvRequestsToJoinRoomTitle, @NonNull TextView tvSecureChat,
      @NonNull TextView tvSecureChatDescription, @NonNull TextView tvUserPermissionsGroupTitle,
      @NonNull TextView tvViewChatByGuestDescription, @NonNull TextView tvViewChatByGuestTitle) {
    // This is the same object bind received, already cast to ConstraintLayout.
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.btnSave = btnSave;
    this.clAccessForMobile = clAccessForMobile;
    this.clGroupAccessOptions = clGroupAccessOptions;
    this.clGroupOpportunities = clGroupOpportunities;
    this.clHeaderMembersOpportunities = clHeaderMembersOpportunities;
    this.clIndicationOfRaiseHand = clIndicationOfRaiseHand;
    this.clNoPermissions = clNoPermissions;
    this.clReactions = clReactions;
    this.clRequestsConfirmationEmail = clRequestsConfirmationEmail;
    this.clRequestsToJoinRoom = clRequestsToJoinRoom;
    this.clSecureChat = clSecureChat;
    this.clUserPermissionsGroup = clUserPermissionsGroup;
    this.clViewChatByGuest = clViewChatByGuest;
    this.ibBack = ibBack;
    this.ivNoPermissions = ivNoPermissions;
    this.scAccessForMobile = scAccessForMobile;
    this.scConfirmationEmail = scConfirmationEmail;
    this.scIndicationOfRaiseHand = scIndicationOfRaiseHand;
    this.scReactions = scReactions;
    this.scRequestsToJoinRoom = scRequestsToJoinRoom;
    this.scSecureChat = scSecureChat;
    this.scViewChatByGuest = scViewChatByGuest;
    this.sv = sv;
    this.svContent = svContent;
    this.toolbar = toolbar;
    this.tvAccessForMobileDescription = tvAccessForMobileDescription;
    this.tvAccessForMobileTitle = tvAccessForMobileTitle;
    this.tvGroupAccessOptionsTitle = tvGroupAccessOptionsTitle;
    this.tvGroupOpportunities = tvGroupOpportunities;
    this.tvIndicationOfRaiseHandDescription = tvIndicationOfRaiseHandDescription;
    this.tvIndicationOfRaiseHandTitle = tvIndicationOfRaiseHandTitle;
    this.tvMembersCapabilities = tvMembersCapabilities;
    this.tvNoPermissions = tvNoPermissions;
    this.tvPermissionsTitle = tvPermissionsTitle;
    this.tvReactionsDescription = tvReactionsDescription;
    this.tvReactionsTitle = tvReactionsTitle;
    this.tvRequestsConfirmationEmailDescription = tvRequestsConfirmationEmailDescription;
    this.tvRequestsConfirmationEmailTitle = tvRequestsConfirmationEmailTitle;
    this.tvRequestsToJoinRoomDescription = tvRequestsToJoinRoomDescription;
    this.tvRequestsToJoinRoomTitle = tvRequestsToJoinRoomTitle;
    this.tvSecureChat = tvSecureChat;
    this.tvSecureChatDescription = tvSecureChatDescription;
    this.tvUserPermissionsGroupTitle = tvUserPermissionsGroupTitle;
    this.tvViewChatByGuestDescription = tvViewChatByGuestDescription;
    this.tvViewChatByGuestTitle = tvViewChatByGuestTitle;
  }

  /**
   * Returns the outermost view of the layout, the one to hand to whatever displays this screen. It
   * is the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that passes a null parent and false. The root is therefore built without
   * layout params from any parent, and the attach branch below is skipped.
   */
  @NonNull
  public static FragmentRoomPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is still passed to the inflater even when not attaching, so the root gets
   * layout params suited to that parent. Passing attachToParent as true requires a non-null
   * parent, because the code calls parent.addView on it directly.
   */
  @NonNull
  public static FragmentRoomPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to the inflater is always false, so it returns the layout's own root rather
    // than the parent. That root is the view bind needs to cast and search. Attaching, when asked
    // for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_room_permission, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. If bind then throws, the root stays added to the
      // parent even though no binding is returned.
      parent.addView(root);
    }
    // Any missing view makes this call throw, so inflate never returns a partial binding.
    return bind(root);
  }

  /**
   * Lookups follow the field order, which is alphabetical. That order decides which id the error
   * names when several are missing. For example, if both btn_save and toolbar are absent, btn_save
   * is checked first, so the message names it and toolbar is never searched.
   */
  @NonNull
  public static FragmentRoomPermissionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // The label shares the name missingId with the String local declared after the block. Java
    // keeps labels and variables in separate namespaces, so they do not clash.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView by id and returns null
      // when the id is not found. The result is cast to the declared type of the local variable on
      // assignment. A view with the right id but the wrong class therefore fails with a
      // ClassCastException, not with the missing-view message.
      id = R.id.bottom_panel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_access_for_mobile;
      ConstraintLayout clAccessForMobile = ViewBindings.findChildViewById(rootView, id);
      if (clAccessForMobile == null) {
        break missingId;
      }

      id = R.id.cl_group_access_options;
      ConstraintLayout clGroupAccessOptions = ViewBindings.findChildViewById(rootView, id);
      if (clGroupAccessOptions == null) {
        break missingId;
      }

      id = R.id.cl_group_opportunities;
      ConstraintLayout clGroupOpportunities = ViewBindings.findChildViewById(rootView, id);
      if (clGroupOpportunities == null) {
        break missingId;
      }

      id = R.id.cl_header_members_opportunities;
      ConstraintLayout clHeaderMembersOpportunities = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderMembersOpportunities == null) {
        break missingId;
      }

      id = R.id.cl_indication_of_raise_hand;
      ConstraintLayout clIndicationOfRaiseHand = ViewBindings.findChildViewById(rootView, id);
      if (clIndicationOfRaiseHand == null) {
        break missingId;
      }

      id = R.id.cl_no_permissions;
      ConstraintLayout clNoPermissions = ViewBindings.findChildViewById(rootView, id);
      if (clNoPermissions == null) {
        break missingId;
      }

      id = R.id.cl_reactions;
      ConstraintLayout clReactions = ViewBindings.findChildViewById(rootView, id);
      if (clReactions == null) {
        break missingId;
      }

      id = R.id.cl_requests_confirmation_email;
      ConstraintLayout clRequestsConfirmationEmail = ViewBindings.findChildViewById(rootView, id);
      if (clRequestsConfirmationEmail == null) {
        break missingId;
      }

      id = R.id.cl_requests_to_join_room;
      ConstraintLayout clRequestsToJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (clRequestsToJoinRoom == null) {
        break missingId;
      }

      id = R.id.cl_secure_chat;
      ConstraintLayout clSecureChat = ViewBindings.findChildViewById(rootView, id);
      if (clSecureChat == null) {
        break missingId;
      }

      id = R.id.cl_user_permissions_group;
      ConstraintLayout clUserPermissionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (clUserPermissionsGroup == null) {
        break missingId;
      }

      id = R.id.cl_view_chat_by_guest;
      ConstraintLayout clViewChatByGuest = ViewBindings.findChildViewById(rootView, id);
      if (clViewChatByGuest == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_no_permissions;
      ImageView ivNoPermissions = ViewBindings.findChildViewById(rootView, id);
      if (ivNoPermissions == null) {
        break missingId;
      }

      id = R.id.sc_access_for_mobile;
      SwitchCompat scAccessForMobile = ViewBindings.findChildViewById(rootView, id);
      if (scAccessForMobile == null) {
        break missingId;
      }

      id = R.id.sc_confirmation_email;
      SwitchCompat scConfirmationEmail = ViewBindings.findChildViewById(rootView, id);
      if (scConfirmationEmail == null) {
        break missingId;
      }

      id = R.id.sc_indication_of_raise_hand;
      SwitchCompat scIndicationOfRaiseHand = ViewBindings.findChildViewById(rootView, id);
      if (scIndicationOfRaiseHand == null) {
        break missingId;
      }

      id = R.id.sc_reactions;
      SwitchCompat scReactions = ViewBindings.findChildViewById(rootView, id);
      if (scReactions == null) {
        break missingId;
      }

      id = R.id.sc_requests_to_join_room;
      SwitchCompat scRequestsToJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (scRequestsToJoinRoom == null) {
        break missingId;
      }

      id = R.id.sc_secure_chat;
      SwitchCompat scSecureChat = ViewBindings.findChildViewById(rootView, id);
      if (scSecureChat == null) {
        break missingId;
      }

      id = R.id.sc_view_chat_by_guest;
      SwitchCompat scViewChatByGuest = ViewBindings.findChildViewById(rootView, id);
      if (scViewChatByGuest == null) {
        break missingId;
      }

      // Here the id name and the field name are both sv, unlike most pairs, where the underscores
      // of the id become camel case in the field name.
      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ConstraintLayout svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_access_for_mobile_description;
      TextView tvAccessForMobileDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessForMobileDescription == null) {
        break missingId;
      }

      id = R.id.tv_access_for_mobile_title;
      TextView tvAccessForMobileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessForMobileTitle == null) {
        break missingId;
      }

      id = R.id.tv_group_access_options_title;
      TextView tvGroupAccessOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupAccessOptionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_group_opportunities;
      TextView tvGroupOpportunities = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupOpportunities == null) {
        break missingId;
      }

      id = R.id.tv_indication_of_raise_hand_description;
      TextView tvIndicationOfRaiseHandDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicationOfRaiseHandDescription == null) {
        break missingId;
      }

      id = R.id.tv_indication_of_raise_hand_title;
      TextView tvIndicationOfRaiseHandTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicationOfRaiseHandTitle == null) {
        break missingId;
      }

      id = R.id.tv_members_capabilities;
      TextView tvMembersCapabilities = ViewBindings.findChildViewById(rootView, id);
      if (tvMembersCapabilities == null) {
        break missingId;
      }

      id = R.id.tv_no_permissions;
      TextView tvNoPermissions = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPermissions == null) {
        break missingId;
      }

      id = R.id.tv_permissions_title;
      TextView tvPermissionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_reactions_description;
      TextView tvReactionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvReactionsDescription == null) {
        break missingId;
      }

      id = R.id.tv_reactions_title;
      TextView tvReactionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReactionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_requests_confirmation_email_description;
      TextView tvRequestsConfirmationEmailDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestsConfirmationEmailDescription == null) {
        break missingId;
      }

      id = R.id.tv_requests_confirmation_email_title;
      TextView tvRequestsConfirmationEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestsConfirmationEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_requests_to_join_room_description;
      TextView tvRequestsToJoinRoomDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestsToJoinRoomDescription == null) {
        break missingId;
      }

      id = R.id.tv_requests_to_join_room_title;
      TextView tvRequestsToJoinRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestsToJoinRoomTitle == null) {
        break missingId;
      }

      id = R.id.tv_secure_chat;
      TextView tvSecureChat = ViewBindings.findChildViewById(rootView, id);
      if (tvSecureChat == null) {
        break missingId;
      }

      // The id has a double underscore while the field is tvSecureChatDescription. Renaming either
      // the field or the layout id means keeping this pair in step by hand.
      id = R.id.tv_secure_chat__description;
      TextView tvSecureChatDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSecureChatDescription == null) {
        break missingId;
      }

      id = R.id.tv_user_permissions_group_title;
      TextView tvUserPermissionsGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPermissionsGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_chat_by_guest_description;
      TextView tvViewChatByGuestDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvViewChatByGuestDescription == null) {
        break missingId;
      }

      id = R.id.tv_view_chat_by_guest_title;
      TextView tvViewChatByGuestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvViewChatByGuestTitle == null) {
        break missingId;
      }

      // Reached only after all lookups have succeeded. The cast to ConstraintLayout happens only
      // now, so a root of any other class still passes every lookup and then fails here with a
      // ClassCastException. The argument order must match the constructor's parameter list
      // exactly.
      return new FragmentRoomPermissionBinding((ConstraintLayout) rootView, bottomPanel, btnSave,
          clAccessForMobile, clGroupAccessOptions, clGroupOpportunities,
          clHeaderMembersOpportunities, clIndicationOfRaiseHand, clNoPermissions, clReactions,
          clRequestsConfirmationEmail, clRequestsToJoinRoom, clSecureChat, clUserPermissionsGroup,
          clViewChatByGuest, ibBack, ivNoPermissions, scAccessForMobile, scConfirmationEmail,
          scIndicationOfRaiseHand, scReactions, scRequestsToJoinRoom, scSecureChat,
          scViewChatByGuest, sv, svContent, toolbar, tvAccessForMobileDescription,
          tvAccessForMobileTitle, tvGroupAccessOptionsTitle, tvGroupOpportunities,
          tvIndicationOfRaiseHandDescription, tvIndicationOfRaiseHandTitle, tvMembersCapabilities,
          tvNoPermissions, tvPermissionsTitle, tvReactionsDescription, tvReactionsTitle,
          tvRequestsConfirmationEmailDescription, tvRequestsConfirmationEmailTitle,
          tvRequestsToJoinRoomDescription, tvRequestsToJoinRoomTitle, tvSecureChat,
          tvSecureChatDescription, tvUserPermissionsGroupTitle, tvViewChatByGuestDescription,
          tvViewChatByGuestTitle);
    }
    // Reached only through a break, with id holding the first id that was not found.
    // getResourceName turns the number into a name in package:type/entry form, ending in id/
    // followed by the name from the layout, such as id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull promise on bind. Callers get a
    // single unchecked exception that names the missing view instead of a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
