/*
 * Wraps the inflated activity_room_permissions layout in one object with a typed, non-null field
 * for each of its identified views, so callers reach them without their own lookups. Control flows
 * from either inflate overload into bind, which checks the ids one by one and only then calls the
 * private constructor. A caller who already holds an inflated tree can call bind directly. No view
 * reference changes after construction, since every field is final and assigned once. If any
 * expected id is absent from the tree, bind stops at the first gap and throws instead of returning
 * a partial binding.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements ViewBinding so code that handles any binding can ask for the root through getRoot.
 * The class is final and its only constructor is private, so instances come from bind alone.
 */
public final class ActivityRoomPermissionsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It holds the very view handed to bind, so the
   * binding and the caller share one hierarchy rather than two copies.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomPanel;

  /**
   * The declared type must match the element in the layout. findChildViewById returns its result
   * through an unchecked generic cast, so a mismatch for this or any other field shows up as
   * ClassCastException at the assignment in bind, not as the missing-view message.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout clAccessForMobile;

  @NonNull
  public final ConstraintLayout clGroupAccessOptions;

  /**
   * Despite its prefix this field is a LinearLayout, matching the type used for the
   * cl_group_opportunities lookup in bind. Changing that element's type in the layout means
   * changing both declarations together.
   */
  @NonNull
  public final LinearLayout clGroupOpportunities;

  @NonNull
  public final ConstraintLayout clHeaderMembersOpportunities;

  @NonNull
  public final ConstraintLayout clIndicationOfRaiseHand;

  @NonNull
  public final ConstraintLayout clMeetingInfoAccess;

  @NonNull
  public final ConstraintLayout clNoPermissions;

  @NonNull
  public final ConstraintLayout clReactions;

  @NonNull
  public final ConstraintLayout clReactionsInCall;

  @NonNull
  public final ConstraintLayout clRequestsConfirmationEmail;

  @NonNull
  public final ConstraintLayout clRequestsToJoinRoom;

  @NonNull
  public final ConstraintLayout clSecureChat;

  @NonNull
  public final ConstraintLayout clThreads;

  @NonNull
  public final ConstraintLayout clUserPermissionsGroup;

  @NonNull
  public final ConstraintLayout clViewChatByGuest;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivNoPermissions;

  /**
   * The ten SwitchCompat fields hold toggles. This class only hands them out and never reads or
   * sets their checked state, so any starting state comes from the layout or from the caller.
   */
  @NonNull
  public final SwitchCompat scAccessForMobile;

  @NonNull
  public final SwitchCompat scConfirmationEmail;

  @NonNull
  public final SwitchCompat scIndicationOfRaiseHand;

  @NonNull
  public final SwitchCompat scMeetingInfoAccess;

  @NonNull
  public final SwitchCompat scReactions;

  @NonNull
  public final SwitchCompat scReactionsInCall;

  @NonNull
  public final SwitchCompat scRequestsToJoinRoom;

  @NonNull
  public final SwitchCompat scSecureChat;

  @NonNull
  public final SwitchCompat scThreads;

  @NonNull
  public final SwitchCompat scViewChatByGuest;

  /**
   * sv and svContent are each looked up from the root rather than through each other. Each id must
   * exist somewhere below the root, but bind does not check how they are nested.
   */
  @NonNull
  public final ScrollView sv;

  @NonNull
  public final LinearLayout svContent;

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
  public final TextView tvMeetingInfoAccessDescription;

  @NonNull
  public final TextView tvMeetingInfoAccessTitle;

  @NonNull
  public final TextView tvMembersCapabilities;

  @NonNull
  public final TextView tvNoPermissions;

  @NonNull
  public final TextView tvPermissionsTitle;

  @NonNull
  public final TextView tvReactionsDescription;

  @NonNull
  public final TextView tvReactionsInCallDescription;

  @NonNull
  public final TextView tvReactionsInCallTitle;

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
  public final TextView tvThreadsDescription;

  @NonNull
  public final TextView tvThreadsTitle;

  @NonNull
  public final TextView tvUserPermissionsGroupTitle;

  @NonNull
  public final TextView tvViewChatByGuestDescription;

  @NonNull
  public final TextView tvViewChatByGuestTitle;

  /**
   * Takes the root followed by every child view, in the same order the fields are declared. Every
   * argument is assumed non-null, because bind only calls this after all lookups succeed.
   */
  private ActivityRoomPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomPanel, @NonNull Button btnSave,
      @NonNull ConstraintLayout clAccessForMobile, @NonNull ConstraintLayout clGroupAccessOptions,
      @NonNull LinearLayout clGroupOpportunities,
      @NonNull ConstraintLayout clHeaderMembersOpportunities,
      @NonNull ConstraintLayout clIndicationOfRaiseHand,
      @NonNull ConstraintLayout clMeetingInfoAccess, @NonNull ConstraintLayout clNoPermissions,
      @NonNull ConstraintLayout clReactions, @NonNull ConstraintLayout clReactionsInCall,
      @NonNull ConstraintLayout clRequestsConfirmationEmail,
      @NonNull ConstraintLayout clRequestsToJoinRoom, @NonNull ConstraintLayout clSecureChat,
      @NonNull ConstraintLayout clThreads, @NonNull ConstraintLayout clUserPermissionsGroup,
      @NonNull ConstraintLayout clViewChatByGuest, @NonNull ImageButton ibBack,
      @NonNull ImageView ivNoPermissions, @NonNull SwitchCompat scAccessForMobile,
      @NonNull SwitchCompat scConfirmationEmail, @NonNull SwitchCompat scIndicationOfRaiseHand,
      @NonNull SwitchCompat scMeetingInfoAccess, @NonNull SwitchCompat scReactions,
      @NonNull SwitchCompat scReactionsInCall, @NonNull SwitchCompat scRequestsToJoinRoom,
      @NonNull SwitchCompat scSecureChat, @NonNull SwitchCompat scThreads,
      @NonNull SwitchCompat scViewChatByGuest, @NonNull ScrollView sv,
      @NonNull LinearLayout svContent, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvAccessForMobileDescription, @NonNull TextView tvAccessForMobileTitle,
      @NonNull TextView tvGroupAccessOptionsTitle, @NonNull TextView tvGroupOpportunities,
      @NonNull TextView tvIndicationOfRaiseHandDescription,
      @NonNull TextView tvIndicationOfRaiseHandTitle,
      @NonNull TextView tvMeetingInfoAccessDescription,
      @NonNull TextView tvMeetingInfoAccessTitle, @NonNull TextView tvMembersCapabilities,
      @NonNull TextView tvNoPermissions, @NonNull TextView tvPermissionsTitle,
      @NonNull TextView tvReactionsDescription, @NonNull TextView tvReactionsInCallDescription,
      @NonNull TextView tvReactionsInCallTitle, @NonNull TextView tvReactionsTitle,
      @NonNull TextView tvRequestsConfirmationEmailDescription,
      @NonNull TextView tvRequestsConfirmationEmailTitle,
      @NonNull TextView tvRequestsToJoinRoomDescription,
      @NonNull TextView tvRequestsToJoinRoomTitle, @NonNull TextView tvSecureChat,
      @NonNull TextView tvSecureChatDescription, @NonNull TextView tvThreadsDescription,
      @NonNull TextView tvThreadsTitle, @NonNull TextView tvUserPermissionsGroupTitle,
      @NonNull TextView tvViewChatByGuestDescription, @NonNull TextView tvViewChatByGuestTitle) {
    // Plain assignment with no checks or listeners, so building the binding has no effect on the
    // views themselves. Adding a view means adding a field, a parameter, this assignment and a
    // lookup in bind, all in matching positions.
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.btnSave = btnSave;
    this.clAccessForMobile = clAccessForMobile;
    this.clGroupAccessOptions = clGroupAccessOptions;
    this.clGroupOpportunities = clGroupOpportunities;
    this.clHeaderMembersOpportunities = clHeaderMembersOpportunities;
    this.clIndicationOfRaiseHand = clIndicationOfRaiseHand;
    this.clMeetingInfoAccess = clMeetingInfoAccess;
    this.clNoPermissions = clNoPermissions;
    this.clReactions = clReactions;
    this.clReactionsInCall = clReactionsInCall;
    this.clRequestsConfirmationEmail = clRequestsConfirmationEmail;
    this.clRequestsToJoinRoom = clRequestsToJoinRoom;
    this.clSecureChat = clSecureChat;
    this.clThreads = clThreads;
    this.clUserPermissionsGroup = clUserPermissionsGroup;
    this.clViewChatByGuest = clViewChatByGuest;
    this.ibBack = ibBack;
    this.ivNoPermissions = ivNoPermissions;
    this.scAccessForMobile = scAccessForMobile;
    this.scConfirmationEmail = scConfirmationEmail;
    this.scIndicationOfRaiseHand = scIndicationOfRaiseHand;
    this.scMeetingInfoAccess = scMeetingInfoAccess;
    this.scReactions = scReactions;
    this.scReactionsInCall = scReactionsInCall;
    this.scRequestsToJoinRoom = scRequestsToJoinRoom;
    this.scSecureChat = scSecureChat;
    this.scThreads = scThreads;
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
    this.tvMeetingInfoAccessDescription = tvMeetingInfoAccessDescription;
    this.tvMeetingInfoAccessTitle = tvMeetingInfoAccessTitle;
    this.tvMembersCapabilities = tvMembersCapabilities;
    this.tvNoPermissions = tvNoPermissions;
    this.tvPermissionsTitle = tvPermissionsTitle;
    this.tvReactionsDescription = tvReactionsDescription;
    this.tvReactionsInCallDescription = tvReactionsInCallDescription;
    this.tvReactionsInCallTitle = tvReactionsInCallTitle;
    this.tvReactionsTitle = tvReactionsTitle;
    this.tvRequestsConfirmationEmailDescription = tvRequestsConfirmationEmailDescription;
    this.tvRequestsConfirmationEmailTitle = tvRequestsConfirmationEmailTitle;
    this.tvRequestsToJoinRoomDescription = tvRequestsToJoinRoomDescription;
    this.tvRequestsToJoinRoomTitle = tvRequestsToJoinRoomTitle;
    this.tvSecureChat = tvSecureChat;
    this.tvSecureChatDescription = tvSecureChatDescription;
    this.tvThreadsDescription = tvThreadsDescription;
    this.tvThreadsTitle = tvThreadsTitle;
    this.tvUserPermissionsGroupTitle = tvUserPermissionsGroupTitle;
    this.tvViewChatByGuestDescription = tvViewChatByGuestDescription;
    this.tvViewChatByGuestTitle = tvViewChatByGuestTitle;
  }

  /**
   * Satisfies ViewBinding by returning the stored root. This is the same object bind received, not
   * a wrapper or copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument overload with no parent and no attaching. The inflated root
   * therefore gets no layout parameters from a parent and is left for the caller to place.
   */
  @NonNull
  public static ActivityRoomPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. parent may be null only when attachToParent is
   * false, because the attach step calls addView on it directly.
   */
  @NonNull
  public static ActivityRoomPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested, so the inflater
    // returns the layout's own top view. With true it would return parent instead, and bind would
    // then search and cast the wrong view. A non-null parent still supplies layout parameters to
    // the returned root.
    View root = inflater.inflate(R.layout.activity_room_permissions, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout's top view. With
      // attachToParent true and a null parent, this call throws NullPointerException before any
      // binding exists.
      parent.addView(root);
    }
    // Binding runs after attaching. If a view is missing, the exception is thrown while root
    // already sits inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree inflated from this layout, including one built elsewhere. It returns only
   * after all fifty-eight child lookups have found a view; otherwise it throws.
   */
  @NonNull
  public static ActivityRoomPermissionsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with a single break.
    // Execution can leave the block only through such a break, because its last statement returns.
    missingId: {
      // Lookups run in field-declaration order and the first failure wins. With bottom_panel
      // absent, the message names bottom_panel and none of the later lookups run at all.
      id = R.id.bottom_panel;
      // findChildViewById searches the children of rootView and their descendants, but not
      // rootView itself. An id placed on the root element would therefore count as missing.
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      // A null here means the id is absent below rootView, or that rootView is not a ViewGroup at
      // all. In that second case every lookup returns null, so this very first check is the one
      // that fails.
      if (bottomPanel == null) {
        break missingId;
      }

      // Because checks stop at the first gap, if both btn_save and toolbar were absent, only
      // btn_save would be reported. toolbar would surface on the next run, after btn_save is
      // restored.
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

      // When several views share one id, the first match in child order is taken and the others
      // are ignored. This lookup is typed LinearLayout to match its field.
      id = R.id.cl_group_opportunities;
      LinearLayout clGroupOpportunities = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.cl_meeting_info_access;
      ConstraintLayout clMeetingInfoAccess = ViewBindings.findChildViewById(rootView, id);
      if (clMeetingInfoAccess == null) {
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

      id = R.id.cl_reactions_in_call;
      ConstraintLayout clReactionsInCall = ViewBindings.findChildViewById(rootView, id);
      if (clReactionsInCall == null) {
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

      id = R.id.cl_threads;
      ConstraintLayout clThreads = ViewBindings.findChildViewById(rootView, id);
      if (clThreads == null) {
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

      id = R.id.sc_meeting_info_access;
      SwitchCompat scMeetingInfoAccess = ViewBindings.findChildViewById(rootView, id);
      if (scMeetingInfoAccess == null) {
        break missingId;
      }

      id = R.id.sc_reactions;
      SwitchCompat scReactions = ViewBindings.findChildViewById(rootView, id);
      if (scReactions == null) {
        break missingId;
      }

      id = R.id.sc_reactions_in_call;
      SwitchCompat scReactionsInCall = ViewBindings.findChildViewById(rootView, id);
      if (scReactionsInCall == null) {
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

      id = R.id.sc_threads;
      SwitchCompat scThreads = ViewBindings.findChildViewById(rootView, id);
      if (scThreads == null) {
        break missingId;
      }

      id = R.id.sc_view_chat_by_guest;
      SwitchCompat scViewChatByGuest = ViewBindings.findChildViewById(rootView, id);
      if (scViewChatByGuest == null) {
        break missingId;
      }

      // Found by searching from the root like every other view. The scroll container may sit at
      // any depth below the root, as long as its id is present.
      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.sv_content;
      LinearLayout svContent = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_meeting_info_access_description;
      TextView tvMeetingInfoAccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingInfoAccessDescription == null) {
        break missingId;
      }

      id = R.id.tv_meeting_info_access_title;
      TextView tvMeetingInfoAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingInfoAccessTitle == null) {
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

      id = R.id.tv_reactions_in_call_description;
      TextView tvReactionsInCallDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvReactionsInCallDescription == null) {
        break missingId;
      }

      id = R.id.tv_reactions_in_call_title;
      TextView tvReactionsInCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReactionsInCallTitle == null) {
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

      // The id carries a double underscore that the field name tvSecureChatDescription does not
      // show. The layout must keep this exact id spelling, or this lookup fails and the binding is
      // never built.
      id = R.id.tv_secure_chat__description;
      TextView tvSecureChatDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSecureChatDescription == null) {
        break missingId;
      }

      id = R.id.tv_threads_description;
      TextView tvThreadsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadsDescription == null) {
        break missingId;
      }

      id = R.id.tv_threads_title;
      TextView tvThreadsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadsTitle == null) {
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

      // Last lookup. Once it passes, every local holds a view and the constructor call below can
      // run.
      id = R.id.tv_view_chat_by_guest_title;
      TextView tvViewChatByGuestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvViewChatByGuestTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups succeed, so a root of another
      // type yields ClassCastException here rather than the missing-view message. Arguments must
      // follow the constructor's parameter order; since many share the TextView type, swapping two
      // would still compile and silently exchange their fields.
      return new ActivityRoomPermissionsBinding((ConstraintLayout) rootView, bottomPanel, btnSave,
          clAccessForMobile, clGroupAccessOptions, clGroupOpportunities,
          clHeaderMembersOpportunities, clIndicationOfRaiseHand, clMeetingInfoAccess,
          clNoPermissions, clReactions, clReactionsInCall, clRequestsConfirmationEmail,
          clRequestsToJoinRoom, clSecureChat, clThreads, clUserPermissionsGroup,
          clViewChatByGuest, ibBack, ivNoPermissions, scAccessForMobile, scConfirmationEmail,
          scIndicationOfRaiseHand, scMeetingInfoAccess, scReactions, scReactionsInCall,
          scRequestsToJoinRoom, scSecureChat, scThreads, scViewChatByGuest, sv, svContent, toolbar,
          tvAccessForMobileDescription, tvAccessForMobileTitle, tvGroupAccessOptionsTitle,
          tvGroupOpportunities, tvIndicationOfRaiseHandDescription, tvIndicationOfRaiseHandTitle,
          tvMeetingInfoAccessDescription, tvMeetingInfoAccessTitle, tvMembersCapabilities,
          tvNoPermissions, tvPermissionsTitle, tvReactionsDescription,
          tvReactionsInCallDescription, tvReactionsInCallTitle, tvReactionsTitle,
          tvRequestsConfirmationEmailDescription, tvRequestsConfirmationEmailTitle,
          tvRequestsToJoinRoomDescription, tvRequestsToJoinRoomTitle, tvSecureChat,
          tvSecureChatDescription, tvThreadsDescription, tvThreadsTitle,
          tvUserPermissionsGroupTitle, tvViewChatByGuestDescription, tvViewChatByGuestTitle);
    }
    // Reached only through a break, with id holding the failed lookup's value. getResourceName
    // turns that number into its full package:type/entry name, so a missing save button yields a
    // name ending in id/btn_save. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never receive a
    // binding with absent views. They therefore need no null checks on its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
