/*
 * Binds the views of the room detail layout into typed fields so screen code can reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up each required child id in a fixed order, stops at the first one it cannot find, and throws a
 * NullPointerException naming that id. Otherwise it hands every found view to the private
 * constructor, which stores them in final fields. An instance holds no other state and is never
 * changed after construction.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Implements ViewBinding, whose contract is getRoot. Every other field is public and final, set
 * once by the constructor and never reassigned, so callers read views directly from the fields.
 */
public final class ActivityRoomDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to LinearLayout
   * before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, it is non-null once construction finishes, because bind throws
   * rather than pass on a missing view.
   */
  @NonNull
  public final FrameLayout avatarContainer;

  /**
   * This field, the two dividers after it and divider are typed as plain View, so only View
   * methods are available on them without a cast.
   */
  @NonNull
  public final View buttonsDivider0;

  @NonNull
  public final View buttonsDivider1;

  @NonNull
  public final View buttonsDivider2;

  @NonNull
  public final ConstraintLayout clExtensionNumber;

  @NonNull
  public final ConstraintLayout clLink;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageButton ibExtensionNumberMore;

  @NonNull
  public final ImageButton ibMore;

  /**
   * Typed as ImageView, unlike the ImageButton fields just above it, so only ImageView methods are
   * reachable through this field without a cast.
   */
  @NonNull
  public final ImageView ibShowPopup;

  @NonNull
  public final ImageView imageViewAttachements;

  @NonNull
  public final ImageView imageViewNotification;

  @NonNull
  public final ImageView imageViewRequestsToJoinRoom;

  @NonNull
  public final ImageView imageViewStreams;

  @NonNull
  public final ImageView ivAddParticipants;

  /**
   * Typed as the app's own avatar widget, so bind needs the view under iv_avatar to be that class
   * or a subclass of it, not merely an ImageView.
   */
  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivExtensionNumber;

  @NonNull
  public final ImageView ivLinkImg;

  @NonNull
  public final ImageView ivSearch;

  /**
   * A RelativeLayout, which matches the type bind asks for under ll_avatar. Code that treats it as
   * a LinearLayout would need a cast that fails.
   */
  @NonNull
  public final RelativeLayout llAvatar;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llParticipants;

  @NonNull
  public final LinearLayout llRequestsToJoinRoom;

  @NonNull
  public final LinearLayout llStreams;

  @NonNull
  public final ProgressBar loadingForDescription;

  @NonNull
  public final ImageButton optionsMenu;

  @NonNull
  public final ProgressBar pbMuteLoading;

  @NonNull
  public final ProgressBar pbWait;

  /**
   * Typed as the Material CircularProgressIndicator, so its indicator-specific methods are
   * reachable here, unlike the three fields typed as ProgressBar above.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout rlAddParticipants;

  @NonNull
  public final RelativeLayout rlAttachements;

  /**
   * Typed as ConstraintLayout, while most of the neighbouring rl fields are RelativeLayout. bind
   * looks it up under rl_description with this same type.
   */
  @NonNull
  public final ConstraintLayout rlDescription;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlNotifications;

  @NonNull
  public final RelativeLayout rlParticipants;

  @NonNull
  public final RelativeLayout rlRequestsToJoinRoom;

  @NonNull
  public final RelativeLayout rlSearch;

  /**
   * Also a ConstraintLayout, separate from the RelativeLayout held in rlSearch. The two are looked
   * up under different ids, rlSearch and rl_search1.
   */
  @NonNull
  public final ConstraintLayout rlSearch1;

  @NonNull
  public final RelativeLayout rlStreams;

  @NonNull
  public final RecyclerView rvParticipants;

  /**
   * A SwitchCompat. pbMuteLoading is a separate ProgressBar field, and this class does nothing to
   * link the two.
   */
  @NonNull
  public final SwitchCompat scMuted;

  /**
   * A RelativeLayout rather than a toolbar widget class, so toolbar-specific APIs are not
   * available through this field.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvAddParticipants;

  @NonNull
  public final TextView tvAdminHeader;

  @NonNull
  public final TextView tvCallType;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionLabel;

  @NonNull
  public final TextView tvExtensionNumberHeader;

  @NonNull
  public final TextView tvGuestsDetected;

  @NonNull
  public final TextView tvLinkDuration;

  @NonNull
  public final TextView tvLinkHeader;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvParticipants;

  @NonNull
  public final TextView tvParticipantsCount;

  @NonNull
  public final TextView tvRequestsToJoinRoom;

  @NonNull
  public final TextView tvRequestsToJoinRoomCount;

  @NonNull
  public final TextView tvSingleNumber;

  @NonNull
  public final TextView tvStreams;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTransparent;

  /**
   * Private, so bind is the only way to create an instance. The argument order must match bind's
   * call exactly. Many neighbouring parameters share a type, such as the four View arguments or
   * the long run of TextView ones, and swapping two of them would still compile but store the
   * wrong view in a field.
   */
  private ActivityRoomDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout avatarContainer, @NonNull View buttonsDivider0,
      @NonNull View buttonsDivider1, @NonNull View buttonsDivider2,
      @NonNull ConstraintLayout clExtensionNumber, @NonNull ConstraintLayout clLink,
      @NonNull NestedScrollView content, @NonNull View divider, @NonNull EditText etSearch,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear,
      @NonNull ImageButton ibExtensionNumberMore, @NonNull ImageButton ibMore,
      @NonNull ImageView ibShowPopup, @NonNull ImageView imageViewAttachements,
      @NonNull ImageView imageViewNotification, @NonNull ImageView imageViewRequestsToJoinRoom,
      @NonNull ImageView imageViewStreams, @NonNull ImageView ivAddParticipants,
      @NonNull CustomAvatarView ivAvatar, @NonNull ImageView ivExtensionNumber,
      @NonNull ImageView ivLinkImg, @NonNull ImageView ivSearch,
      @NonNull RelativeLayout llAvatar, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llParticipants, @NonNull LinearLayout llRequestsToJoinRoom,
      @NonNull LinearLayout llStreams, @NonNull ProgressBar loadingForDescription,
      @NonNull ImageButton optionsMenu, @NonNull ProgressBar pbMuteLoading,
      @NonNull ProgressBar pbWait, @NonNull CircularProgressIndicator progressBar,
      @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout rlAddParticipants,
      @NonNull RelativeLayout rlAttachements, @NonNull ConstraintLayout rlDescription,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlNotifications,
      @NonNull RelativeLayout rlParticipants, @NonNull RelativeLayout rlRequestsToJoinRoom,
      @NonNull RelativeLayout rlSearch, @NonNull ConstraintLayout rlSearch1,
      @NonNull RelativeLayout rlStreams, @NonNull RecyclerView rvParticipants,
      @NonNull SwitchCompat scMuted, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvAddParticipants, @NonNull TextView tvAdminHeader,
      @NonNull TextView tvCallType, @NonNull TextView tvDescription,
      @NonNull TextView tvDescriptionLabel, @NonNull TextView tvExtensionNumberHeader,
      @NonNull TextView tvGuestsDetected, @NonNull TextView tvLinkDuration,
      @NonNull TextView tvLinkHeader, @NonNull TextView tvName, @NonNull TextView tvNoConnection,
      @NonNull TextView tvParticipants, @NonNull TextView tvParticipantsCount,
      @NonNull TextView tvRequestsToJoinRoom, @NonNull TextView tvRequestsToJoinRoomCount,
      @NonNull TextView tvSingleNumber, @NonNull TextView tvStreams, @NonNull TextView tvTitle,
      @NonNull TextView tvTransparent) {
    // Each assignment copies a reference only. The views stay in the inflated hierarchy, and this
    // object just points into it.
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.buttonsDivider0 = buttonsDivider0;
    this.buttonsDivider1 = buttonsDivider1;
    this.buttonsDivider2 = buttonsDivider2;
    this.clExtensionNumber = clExtensionNumber;
    this.clLink = clLink;
    this.content = content;
    this.divider = divider;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ibExtensionNumberMore = ibExtensionNumberMore;
    this.ibMore = ibMore;
    this.ibShowPopup = ibShowPopup;
    this.imageViewAttachements = imageViewAttachements;
    this.imageViewNotification = imageViewNotification;
    this.imageViewRequestsToJoinRoom = imageViewRequestsToJoinRoom;
    this.imageViewStreams = imageViewStreams;
    this.ivAddParticipants = ivAddParticipants;
    this.ivAvatar = ivAvatar;
    this.ivExtensionNumber = ivExtensionNumber;
    this.ivLinkImg = ivLinkImg;
    this.ivSearch = ivSearch;
    this.llAvatar = llAvatar;
    this.llHeader = llHeader;
    this.llParticipants = llParticipants;
    this.llRequestsToJoinRoom = llRequestsToJoinRoom;
    this.llStreams = llStreams;
    this.loadingForDescription = loadingForDescription;
    this.optionsMenu = optionsMenu;
    this.pbMuteLoading = pbMuteLoading;
    this.pbWait = pbWait;
    this.progressBar = progressBar;
    this.relativeLayout3 = relativeLayout3;
    this.rlAddParticipants = rlAddParticipants;
    this.rlAttachements = rlAttachements;
    this.rlDescription = rlDescription;
    this.rlNoConnection = rlNoConnection;
    this.rlNotifications = rlNotifications;
    this.rlParticipants = rlParticipants;
    this.rlRequestsToJoinRoom = rlRequestsToJoinRoom;
    this.rlSearch = rlSearch;
    this.rlSearch1 = rlSearch1;
    this.rlStreams = rlStreams;
    this.rvParticipants = rvParticipants;
    this.scMuted = scMuted;
    this.toolbar = toolbar;
    this.tvAddParticipants = tvAddParticipants;
    this.tvAdminHeader = tvAdminHeader;
    this.tvCallType = tvCallType;
    this.tvDescription = tvDescription;
    this.tvDescriptionLabel = tvDescriptionLabel;
    this.tvExtensionNumberHeader = tvExtensionNumberHeader;
    this.tvGuestsDetected = tvGuestsDetected;
    this.tvLinkDuration = tvLinkDuration;
    this.tvLinkHeader = tvLinkHeader;
    this.tvName = tvName;
    this.tvNoConnection = tvNoConnection;
    this.tvParticipants = tvParticipants;
    this.tvParticipantsCount = tvParticipantsCount;
    this.tvRequestsToJoinRoom = tvRequestsToJoinRoom;
    this.tvRequestsToJoinRoomCount = tvRequestsToJoinRoomCount;
    this.tvSingleNumber = tvSingleNumber;
    this.tvStreams = tvStreams;
    this.tvTitle = tvTitle;
    this.tvTransparent = tvTransparent;
  }

  /**
   * Fulfils ViewBinding.getRoot with a covariant LinearLayout return, so callers can use
   * LinearLayout methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater does not turn the root element's layout_ attributes into layout params until
   * the view is added somewhere.
   */
  @NonNull
  public static ActivityRoomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
    // than parent. When parent is given, it is used only to build matching layout params for that
    // root.
    View root = inflater.inflate(R.layout.activity_room_detail, parent, false);
    // Attaching is done here by hand instead. Passing true with a null parent makes parent.addView
    // throw a NullPointerException, before any view lookup happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout that lacks a required id fails the same way whether
    // it was inflated here or bound directly. When attachToParent was true, the root has already
    // been added to parent even if bind then throws.
    return bind(root);
  }

  /**
   * Accepts any root view, including one inflated elsewhere. All child lookups run before the root
   * is cast, so a root that is not a LinearLayout fails only after every child has been found.
   */
  @NonNull
  public static ActivityRoomDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing breaks out with its id.
    int id;
    // Labeled block: a break jumps past the return straight to the error code after the block,
    // with id still holding the id that failed. Reaching the end of the block means every lookup
    // succeeded.
    missingId: {
      // id is assigned before each lookup so that it always names the view being searched for.
      // Without this, the error would report the id of the previous view, which was found.
      id = R.id.avatar_container;
      // findChildViewById is generic, so its result is cast to the local's declared type at this
      // assignment. A view of an incompatible class under this id throws ClassCastException here
      // instead of returning null.
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.buttonsDivider0;
      View buttonsDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider0 == null) {
        break missingId;
      }

      id = R.id.buttonsDivider1;
      View buttonsDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider1 == null) {
        break missingId;
      }

      id = R.id.buttonsDivider2;
      View buttonsDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider2 == null) {
        break missingId;
      }

      id = R.id.cl_extension_number;
      ConstraintLayout clExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (clExtensionNumber == null) {
        break missingId;
      }

      id = R.id.cl_link;
      ConstraintLayout clLink = ViewBindings.findChildViewById(rootView, id);
      if (clLink == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. For example, if both content and tv_title were
      // missing, the error would name content, because it is searched first and the break skips
      // everything after it.
      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_clear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.ib_extension_number_more;
      ImageButton ibExtensionNumberMore = ViewBindings.findChildViewById(rootView, id);
      if (ibExtensionNumberMore == null) {
        break missingId;
      }

      id = R.id.ib_more;
      ImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.ib_show_popup;
      ImageView ibShowPopup = ViewBindings.findChildViewById(rootView, id);
      if (ibShowPopup == null) {
        break missingId;
      }

      id = R.id.imageViewAttachements;
      ImageView imageViewAttachements = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAttachements == null) {
        break missingId;
      }

      id = R.id.imageViewNotification;
      ImageView imageViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotification == null) {
        break missingId;
      }

      id = R.id.imageView_Requests_to_join_room;
      ImageView imageViewRequestsToJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRequestsToJoinRoom == null) {
        break missingId;
      }

      id = R.id.imageView_streams;
      ImageView imageViewStreams = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStreams == null) {
        break missingId;
      }

      id = R.id.iv_add_participants;
      ImageView ivAddParticipants = ViewBindings.findChildViewById(rootView, id);
      if (ivAddParticipants == null) {
        break missingId;
      }

      // Same cast rule as the other lookups. A plain ImageView under iv_avatar would throw
      // ClassCastException here, because the local is typed as CustomAvatarView.
      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_extension_number;
      ImageView ivExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivExtensionNumber == null) {
        break missingId;
      }

      id = R.id.iv_linkImg;
      ImageView ivLinkImg = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkImg == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      RelativeLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_participants;
      LinearLayout llParticipants = ViewBindings.findChildViewById(rootView, id);
      if (llParticipants == null) {
        break missingId;
      }

      id = R.id.ll_requests_to_join_room;
      LinearLayout llRequestsToJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (llRequestsToJoinRoom == null) {
        break missingId;
      }

      id = R.id.ll_streams;
      LinearLayout llStreams = ViewBindings.findChildViewById(rootView, id);
      if (llStreams == null) {
        break missingId;
      }

      id = R.id.loadingForDescription;
      ProgressBar loadingForDescription = ViewBindings.findChildViewById(rootView, id);
      if (loadingForDescription == null) {
        break missingId;
      }

      id = R.id.optionsMenu;
      ImageButton optionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenu == null) {
        break missingId;
      }

      id = R.id.pb_mute_loading;
      ProgressBar pbMuteLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMuteLoading == null) {
        break missingId;
      }

      id = R.id.pbWait;
      ProgressBar pbWait = ViewBindings.findChildViewById(rootView, id);
      if (pbWait == null) {
        break missingId;
      }

      // The view under progress_bar must be a CircularProgressIndicator or a subclass. The
      // ProgressBar lookups nearby accept any ProgressBar, but this one does not.
      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.rl_add_participants;
      RelativeLayout rlAddParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rlAddParticipants == null) {
        break missingId;
      }

      id = R.id.rl_attachements;
      RelativeLayout rlAttachements = ViewBindings.findChildViewById(rootView, id);
      if (rlAttachements == null) {
        break missingId;
      }

      id = R.id.rl_description;
      ConstraintLayout rlDescription = ViewBindings.findChildViewById(rootView, id);
      if (rlDescription == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_notifications;
      RelativeLayout rlNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rlNotifications == null) {
        break missingId;
      }

      id = R.id.rl_participants;
      RelativeLayout rlParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rlParticipants == null) {
        break missingId;
      }

      id = R.id.rl_requests_to_join_room;
      RelativeLayout rlRequestsToJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (rlRequestsToJoinRoom == null) {
        break missingId;
      }

      id = R.id.rlSearch;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_search1;
      ConstraintLayout rlSearch1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch1 == null) {
        break missingId;
      }

      id = R.id.rl_streams;
      RelativeLayout rlStreams = ViewBindings.findChildViewById(rootView, id);
      if (rlStreams == null) {
        break missingId;
      }

      // This class sets no adapter or layout manager on the RecyclerView it finds. It only stores
      // the reference.
      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.sc_muted;
      SwitchCompat scMuted = ViewBindings.findChildViewById(rootView, id);
      if (scMuted == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add_participants;
      TextView tvAddParticipants = ViewBindings.findChildViewById(rootView, id);
      if (tvAddParticipants == null) {
        break missingId;
      }

      id = R.id.tv_admin_header;
      TextView tvAdminHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminHeader == null) {
        break missingId;
      }

      id = R.id.tv_call_type;
      TextView tvCallType = ViewBindings.findChildViewById(rootView, id);
      if (tvCallType == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionLabel;
      TextView tvDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.tv_extension_number_header;
      TextView tvExtensionNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvExtensionNumberHeader == null) {
        break missingId;
      }

      id = R.id.tv_guests_detected;
      TextView tvGuestsDetected = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestsDetected == null) {
        break missingId;
      }

      id = R.id.tv_LinkDuration;
      TextView tvLinkDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkDuration == null) {
        break missingId;
      }

      id = R.id.tv_LinkHeader;
      TextView tvLinkHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkHeader == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_participants;
      TextView tvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipants == null) {
        break missingId;
      }

      id = R.id.tv_participants_count;
      TextView tvParticipantsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantsCount == null) {
        break missingId;
      }

      id = R.id.tv_requests_to_join_room;
      TextView tvRequestsToJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestsToJoinRoom == null) {
        break missingId;
      }

      id = R.id.tv_requests_to_join_room_count;
      TextView tvRequestsToJoinRoomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestsToJoinRoomCount == null) {
        break missingId;
      }

      id = R.id.tv_single_number;
      TextView tvSingleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleNumber == null) {
        break missingId;
      }

      id = R.id.tv_streams;
      TextView tvStreams = ViewBindings.findChildViewById(rootView, id);
      if (tvStreams == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup. Once it succeeds, control falls through to the return below and never reaches
      // the error code.
      id = R.id.tvTransparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      // The root is cast only now, after all lookups. A root that is not a LinearLayout therefore
      // throws ClassCastException even though every child was found.
      return new ActivityRoomDetailBinding((LinearLayout) rootView, avatarContainer,
          buttonsDivider0, buttonsDivider1, buttonsDivider2, clExtensionNumber, clLink, content,
          divider, etSearch, ibBack, ibClear, ibExtensionNumberMore, ibMore, ibShowPopup,
          imageViewAttachements, imageViewNotification, imageViewRequestsToJoinRoom,
          imageViewStreams, ivAddParticipants, ivAvatar, ivExtensionNumber, ivLinkImg, ivSearch,
          llAvatar, llHeader, llParticipants, llRequestsToJoinRoom, llStreams, loadingForDescription,
          optionsMenu, pbMuteLoading, pbWait, progressBar, relativeLayout3, rlAddParticipants,
          rlAttachements, rlDescription, rlNoConnection, rlNotifications, rlParticipants,
          rlRequestsToJoinRoom, rlSearch, rlSearch1, rlStreams, rvParticipants, scMuted, toolbar,
          tvAddParticipants, tvAdminHeader, tvCallType, tvDescription, tvDescriptionLabel,
          tvExtensionNumberHeader, tvGuestsDetected, tvLinkDuration, tvLinkHeader, tvName,
          tvNoConnection, tvParticipants, tvParticipantsCount, tvRequestsToJoinRoom,
          tvRequestsToJoinRoomCount, tvSingleNumber, tvStreams, tvTitle, tvTransparent);
    }
    // getResourceName turns the numeric id back into its package:type/entry form. A missing
    // tv_title, for instance, is reported with tv_title as the entry part, which can be matched
    // against the layout far more easily than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so the failing id can be
    // read straight from the exception text. No binding object is created in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
