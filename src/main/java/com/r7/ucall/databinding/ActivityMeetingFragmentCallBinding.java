/*
 * Gives typed, final references to the views of the activity_meeting_fragment_call layout, so
 * callers reach each view through a field rather than looking it up themselves. An instance comes
 * from either inflate overload, which inflates the layout and passes its root to bind, or from
 * calling bind on a root view the caller already has. bind looks up every id in a fixed sequence
 * and builds the object only when all of them are present; otherwise it throws and names the first
 * absent id in that sequence. Every field is set once in the constructor, and the views stay in
 * the hierarchy under the root that getRoot returns, so changes made through a field show up in
 * that hierarchy.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.ui.call.call.VideoFrameLayout;
import com.r7.ucall.ui.call.call.VideoFrameWindow;
import com.r7.ucall.ui.call.call.call_utils.RoundIconButton;
import com.r7.ucall.ui.call.call.reactions.StaticReactionView;

/**
 * Implements ViewBinding, so code that handles bindings in general can get the root through
 * getRoot. The constructor is private, so instances come only from bind, directly or through
 * inflate; bind checks every view before construction, which is what backs the NonNull annotations
 * on the fields.
 */
public final class ActivityMeetingFragmentCallBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class; it is private and reached
   * only through getRoot, while the child views below are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout avatarContainer;

  @NonNull
  public final FrameLayout avatarLogoContainer;

  @NonNull
  public final Button btnScreenDemonstrationStop;

  /**
   * Held as plain View, as are callControlPlaceholder, callMainLogo and callVideoPlaceholder, so
   * only View methods are available on it without a cast; bind accepts a view of any class under
   * these ids.
   */
  @NonNull
  public final View callAnimate;

  /**
   * bind assigns the view found under call_button_open_bottom_dialog to this declared type, so a
   * layout that puts a different class under that id fails with ClassCastException inside bind
   * rather than later at first use.
   */
  @NonNull
  public final RoundIconButton callButtonOpenBottomDialog;

  @NonNull
  public final RoundIconButton callButtonToggleCamera;

  @NonNull
  public final RoundIconButton callButtonToggleMic;

  @NonNull
  public final RoundIconButton callButtonToggleVolume;

  @NonNull
  public final LinearLayout callControlContainer;

  @NonNull
  public final View callControlPlaceholder;

  @NonNull
  public final LinearLayout callControlPlaceholderContainer;

  @NonNull
  public final ConstraintLayout callFrame;

  @NonNull
  public final ImageView callIvCancel;

  @NonNull
  public final ImageView callIvSwipe1;

  @NonNull
  public final ImageView callIvSwipe2;

  @NonNull
  public final ImageView callMainAvatar;

  @NonNull
  public final FrameLayout callMainContainer;

  @NonNull
  public final View callMainLogo;

  /**
   * One of five VideoFrameLayout fields, together with callTile1Video to callTile4Video;
   * callSlaveVideo below is declared with the separate type VideoFrameWindow.
   */
  @NonNull
  public final VideoFrameLayout callMainVideo;

  @NonNull
  public final TextView callParticipants;

  @NonNull
  public final LinearLayout callParticipantsContainer;

  @NonNull
  public final RelativeLayout callParticipantsHead;

  @NonNull
  public final ImageView callParticipantsShowHide;

  @NonNull
  public final VideoFrameWindow callSlaveVideo;

  @NonNull
  public final TextView callStatus;

  @NonNull
  public final LinearLayout callStatusLayout;

  @NonNull
  public final LinearLayout callSwipe;

  @NonNull
  public final LinearLayout callSwipeContent;

  /**
   * The four tiles are looked up one after another in bind, tile 1 first; if several are absent,
   * the exception names the lowest-numbered one, for example tile 2 when tiles 2 and 4 are both
   * missing.
   */
  @NonNull
  public final VideoFrameLayout callTile1Video;

  @NonNull
  public final VideoFrameLayout callTile2Video;

  @NonNull
  public final VideoFrameLayout callTile3Video;

  @NonNull
  public final VideoFrameLayout callTile4Video;

  @NonNull
  public final RelativeLayout callVideoContainer;

  @NonNull
  public final ImageView callVideoContainerArrowLeft;

  @NonNull
  public final ImageView callVideoContainerArrowRight;

  @NonNull
  public final LinearLayout callVideoFull;

  @NonNull
  public final LinearLayout callVideoList;

  @NonNull
  public final View callVideoPlaceholder;

  @NonNull
  public final HorizontalScrollView callVideoScroll;

  @NonNull
  public final LinearLayout callVideoTile;

  @NonNull
  public final LinearLayout callVideoTileBottom;

  @NonNull
  public final LinearLayout callVideoTileTop;

  /**
   * Like reactionView, reactionsContainer and rvCallReactions, this field maps to an id written in
   * camelCase (R.id.clReactionsContainer) rather than the snake_case used by the other ids, so
   * renaming that id in the layout changes this field name as well.
   */
  @NonNull
  public final ConstraintLayout clReactionsContainer;

  @NonNull
  public final ImageView ivMuteMicrophone;

  @NonNull
  public final ImageView ivScreenDemonstrationIcon;

  @NonNull
  public final LinearLayout llOnlySoundContainer;

  @NonNull
  public final LinearLayout openBottomDialogContainer;

  @NonNull
  public final StaticReactionView reactionView;

  @NonNull
  public final FrameLayout reactionsContainer;

  @NonNull
  public final ConstraintLayout rlMuteMicrophone;

  /**
   * Only the RecyclerView itself is bound here; this class sets no adapter or layout manager on
   * it, so the caller has to attach them before it can show any items.
   */
  @NonNull
  public final RecyclerView rvCallReactions;

  @NonNull
  public final FrameLayout screenDemonstration;

  @NonNull
  public final LinearLayout screenDemonstrationContent;

  @NonNull
  public final TextView tvCallVideoListEmpty;

  @NonNull
  public final TextView tvMuteMicrophone;

  @NonNull
  public final TextView tvOnlySound;

  @NonNull
  public final TextView tvScreenDemonstrationMessage;

  /**
   * Only bind calls this, after checking that each argument is non-null. It stores the references
   * as given, so the argument order at the call in bind must match this parameter list exactly;
   * many neighbouring parameters share a type, so a swap would still compile and silently bind the
   * wrong view to a field.
   */
  private ActivityMeetingFragmentCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout avatarContainer, @NonNull FrameLayout avatarLogoContainer,
      @NonNull Button btnScreenDemonstrationStop, @NonNull View callAnimate,
      @NonNull RoundIconButton callButtonOpenBottomDialog,
      @NonNull RoundIconButton callButtonToggleCamera,
      @NonNull RoundIconButton callButtonToggleMic,
      @NonNull RoundIconButton callButtonToggleVolume,
      @NonNull LinearLayout callControlContainer, @NonNull View callControlPlaceholder,
      @NonNull LinearLayout callControlPlaceholderContainer,
      @NonNull ConstraintLayout callFrame, @NonNull ImageView callIvCancel,
      @NonNull ImageView callIvSwipe1, @NonNull ImageView callIvSwipe2,
      @NonNull ImageView callMainAvatar, @NonNull FrameLayout callMainContainer,
      @NonNull View callMainLogo, @NonNull VideoFrameLayout callMainVideo,
      @NonNull TextView callParticipants, @NonNull LinearLayout callParticipantsContainer,
      @NonNull RelativeLayout callParticipantsHead, @NonNull ImageView callParticipantsShowHide,
      @NonNull VideoFrameWindow callSlaveVideo, @NonNull TextView callStatus,
      @NonNull LinearLayout callStatusLayout, @NonNull LinearLayout callSwipe,
      @NonNull LinearLayout callSwipeContent, @NonNull VideoFrameLayout callTile1Video,
      @NonNull VideoFrameLayout callTile2Video, @NonNull VideoFrameLayout callTile3Video,
      @NonNull VideoFrameLayout callTile4Video, @NonNull RelativeLayout callVideoContainer,
      @NonNull ImageView callVideoContainerArrowLeft,
      @NonNull ImageView callVideoContainerArrowRight, @NonNull LinearLayout callVideoFull,
      @NonNull LinearLayout callVideoList, @NonNull View callVideoPlaceholder,
      @NonNull HorizontalScrollView callVideoScroll, @NonNull LinearLayout callVideoTile,
      @NonNull LinearLayout callVideoTileBottom, @NonNull LinearLayout callVideoTileTop,
      @NonNull ConstraintLayout clReactionsContainer, @NonNull ImageView ivMuteMicrophone,
      @NonNull ImageView ivScreenDemonstrationIcon, @NonNull LinearLayout llOnlySoundContainer,
      @NonNull LinearLayout openBottomDialogContainer, @NonNull StaticReactionView reactionView,
      @NonNull FrameLayout reactionsContainer, @NonNull ConstraintLayout rlMuteMicrophone,
      @NonNull RecyclerView rvCallReactions, @NonNull FrameLayout screenDemonstration,
      @NonNull LinearLayout screenDemonstrationContent, @NonNull TextView tvCallVideoListEmpty,
      @NonNull TextView tvMuteMicrophone, @NonNull TextView tvOnlySound,
      @NonNull TextView tvScreenDemonstrationMessage) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.avatarLogoContainer = avatarLogoContainer;
    this.btnScreenDemonstrationStop = btnScreenDemonstrationStop;
    this.callAnimate = callAnimate;
    this.callButtonOpenBottomDialog = callButtonOpenBottomDialog;
    this.callButtonToggleCamera = callButtonToggleCamera;
    this.callButtonToggleMic = callButtonToggleMic;
    this.callButtonToggleVolume = callButtonToggleVolume;
    this.callControlContainer = callControlContainer;
    this.callControlPlaceholder = callControlPlaceholder;
    this.callControlPlaceholderContainer = callControlPlaceholderContainer;
    this.callFrame = callFrame;
    this.callIvCancel = callIvCancel;
    this.callIvSwipe1 = callIvSwipe1;
    this.callIvSwipe2 = callIvSwipe2;
    this.callMainAvatar = callMainAvatar;
    this.callMainContainer = callMainContainer;
    this.callMainLogo = callMainLogo;
    this.callMainVideo = callMainVideo;
    this.callParticipants = callParticipants;
    this.callParticipantsContainer = callParticipantsContainer;
    this.callParticipantsHead = callParticipantsHead;
    this.callParticipantsShowHide = callParticipantsShowHide;
    this.callSlaveVideo = callSlaveVideo;
    this.callStatus = callStatus;
    this.callStatusLayout = callStatusLayout;
    this.callSwipe = callSwipe;
    this.callSwipeContent = callSwipeContent;
    this.callTile1Video = callTile1Video;
    this.callTile2Video = callTile2Video;
    this.callTile3Video = callTile3Video;
    this.callTile4Video = callTile4Video;
    this.callVideoContainer = callVideoContainer;
    this.callVideoContainerArrowLeft = callVideoContainerArrowLeft;
    this.callVideoContainerArrowRight = callVideoContainerArrowRight;
    this.callVideoFull = callVideoFull;
    this.callVideoList = callVideoList;
    this.callVideoPlaceholder = callVideoPlaceholder;
    this.callVideoScroll = callVideoScroll;
    this.callVideoTile = callVideoTile;
    this.callVideoTileBottom = callVideoTileBottom;
    this.callVideoTileTop = callVideoTileTop;
    this.clReactionsContainer = clReactionsContainer;
    this.ivMuteMicrophone = ivMuteMicrophone;
    this.ivScreenDemonstrationIcon = ivScreenDemonstrationIcon;
    this.llOnlySoundContainer = llOnlySoundContainer;
    this.openBottomDialogContainer = openBottomDialogContainer;
    this.reactionView = reactionView;
    this.reactionsContainer = reactionsContainer;
    this.rlMuteMicrophone = rlMuteMicrophone;
    this.rvCallReactions = rvCallReactions;
    this.screenDemonstration = screenDemonstration;
    this.screenDemonstrationContent = screenDemonstrationContent;
    this.tvCallVideoListEmpty = tvCallVideoListEmpty;
    this.tvMuteMicrophone = tvMuteMicrophone;
    this.tvOnlySound = tvOnlySound;
    this.tvScreenDemonstrationMessage = tvScreenDemonstrationMessage;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to ConstraintLayout through the
   * covariant return, so callers need no cast; for a binding made by inflate this is the inflated
   * layout root, not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params for the root from its XML
   * layout_ attributes, and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static ActivityMeetingFragmentCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. parent may be null only when attachToParent is false,
   * because the true branch calls parent.addView and a null parent throws NullPointerException
   * there.
   */
  @NonNull
  public static ActivityMeetingFragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false: with true, LayoutInflater returns the parent instead
    // of the inflated root, and bind would then search the parent and cast it to ConstraintLayout.
    // Passing parent still lets the inflater build layout params for the root that match the
    // parent's type.
    View root = inflater.inflate(R.layout.activity_meeting_fragment_call, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's own root, and addView
    // keeps the layout params that the inflater created from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a lookup fails the root has already been added to
    // parent and stays there while the exception propagates.
    return bind(root);
  }

  /**
   * Works on a root the caller already has, such as one inflated elsewhere. The root must be a
   * ConstraintLayout and must contain all 57 ids; each lookup uses ViewBindings.findChildViewById,
   * which searches below rootView, and each result is assigned to a local of its field's type.
   */
  @NonNull
  public static ActivityMeetingFragmentCallBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight past the constructor call to the
    // error code below, without nesting 57 ifs or keeping a flag; the block never finishes
    // normally, because it ends in a return.
    missingId: {
      // The lookups follow the constructor's parameter order. That order matters only for
      // reporting: when several ids are missing, the one checked earliest is named. For example,
      // if call_frame and call_status are both absent, call_frame is reported because it is
      // checked first.
      id = R.id.avatar_container;
      // Each local has its field's type, so a view of another class under this id makes the
      // assignment throw ClassCastException here, not the missing-view exception below.
      ConstraintLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view below rootView has this id; id still holds the value just
      // tried, which is what the error path reads.
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatar_logo_container;
      FrameLayout avatarLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarLogoContainer == null) {
        break missingId;
      }

      id = R.id.btn_screen_demonstration_stop;
      Button btnScreenDemonstrationStop = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenDemonstrationStop == null) {
        break missingId;
      }

      id = R.id.call_animate;
      View callAnimate = ViewBindings.findChildViewById(rootView, id);
      if (callAnimate == null) {
        break missingId;
      }

      id = R.id.call_button_open_bottom_dialog;
      RoundIconButton callButtonOpenBottomDialog = ViewBindings.findChildViewById(rootView, id);
      if (callButtonOpenBottomDialog == null) {
        break missingId;
      }

      id = R.id.call_button_toggle_camera;
      RoundIconButton callButtonToggleCamera = ViewBindings.findChildViewById(rootView, id);
      if (callButtonToggleCamera == null) {
        break missingId;
      }

      id = R.id.call_button_toggle_mic;
      RoundIconButton callButtonToggleMic = ViewBindings.findChildViewById(rootView, id);
      if (callButtonToggleMic == null) {
        break missingId;
      }

      id = R.id.call_button_toggle_volume;
      RoundIconButton callButtonToggleVolume = ViewBindings.findChildViewById(rootView, id);
      if (callButtonToggleVolume == null) {
        break missingId;
      }

      id = R.id.call_control_container;
      LinearLayout callControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (callControlContainer == null) {
        break missingId;
      }

      id = R.id.call_control_placeholder;
      View callControlPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (callControlPlaceholder == null) {
        break missingId;
      }

      id = R.id.call_control_placeholder_container;
      LinearLayout callControlPlaceholderContainer = ViewBindings.findChildViewById(rootView, id);
      if (callControlPlaceholderContainer == null) {
        break missingId;
      }

      id = R.id.call_frame;
      ConstraintLayout callFrame = ViewBindings.findChildViewById(rootView, id);
      if (callFrame == null) {
        break missingId;
      }

      id = R.id.call_iv_cancel;
      ImageView callIvCancel = ViewBindings.findChildViewById(rootView, id);
      if (callIvCancel == null) {
        break missingId;
      }

      id = R.id.call_iv_swipe1;
      ImageView callIvSwipe1 = ViewBindings.findChildViewById(rootView, id);
      if (callIvSwipe1 == null) {
        break missingId;
      }

      id = R.id.call_iv_swipe2;
      ImageView callIvSwipe2 = ViewBindings.findChildViewById(rootView, id);
      if (callIvSwipe2 == null) {
        break missingId;
      }

      id = R.id.call_main_avatar;
      ImageView callMainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (callMainAvatar == null) {
        break missingId;
      }

      id = R.id.call_main_container;
      FrameLayout callMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (callMainContainer == null) {
        break missingId;
      }

      id = R.id.call_main_logo;
      View callMainLogo = ViewBindings.findChildViewById(rootView, id);
      if (callMainLogo == null) {
        break missingId;
      }

      id = R.id.call_main_video;
      VideoFrameLayout callMainVideo = ViewBindings.findChildViewById(rootView, id);
      if (callMainVideo == null) {
        break missingId;
      }

      id = R.id.call_participants;
      TextView callParticipants = ViewBindings.findChildViewById(rootView, id);
      if (callParticipants == null) {
        break missingId;
      }

      id = R.id.call_participants_container;
      LinearLayout callParticipantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (callParticipantsContainer == null) {
        break missingId;
      }

      id = R.id.call_participants_head;
      RelativeLayout callParticipantsHead = ViewBindings.findChildViewById(rootView, id);
      if (callParticipantsHead == null) {
        break missingId;
      }

      id = R.id.call_participants_show_hide;
      ImageView callParticipantsShowHide = ViewBindings.findChildViewById(rootView, id);
      if (callParticipantsShowHide == null) {
        break missingId;
      }

      id = R.id.call_slave_video;
      VideoFrameWindow callSlaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (callSlaveVideo == null) {
        break missingId;
      }

      id = R.id.call_status;
      TextView callStatus = ViewBindings.findChildViewById(rootView, id);
      if (callStatus == null) {
        break missingId;
      }

      id = R.id.call_status_layout;
      LinearLayout callStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (callStatusLayout == null) {
        break missingId;
      }

      id = R.id.call_swipe;
      LinearLayout callSwipe = ViewBindings.findChildViewById(rootView, id);
      if (callSwipe == null) {
        break missingId;
      }

      id = R.id.call_swipe_content;
      LinearLayout callSwipeContent = ViewBindings.findChildViewById(rootView, id);
      if (callSwipeContent == null) {
        break missingId;
      }

      id = R.id.call_tile1_video;
      VideoFrameLayout callTile1Video = ViewBindings.findChildViewById(rootView, id);
      if (callTile1Video == null) {
        break missingId;
      }

      id = R.id.call_tile2_video;
      VideoFrameLayout callTile2Video = ViewBindings.findChildViewById(rootView, id);
      if (callTile2Video == null) {
        break missingId;
      }

      id = R.id.call_tile3_video;
      VideoFrameLayout callTile3Video = ViewBindings.findChildViewById(rootView, id);
      if (callTile3Video == null) {
        break missingId;
      }

      id = R.id.call_tile4_video;
      VideoFrameLayout callTile4Video = ViewBindings.findChildViewById(rootView, id);
      if (callTile4Video == null) {
        break missingId;
      }

      id = R.id.call_video_container;
      RelativeLayout callVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (callVideoContainer == null) {
        break missingId;
      }

      id = R.id.call_video_container_arrow_left;
      ImageView callVideoContainerArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (callVideoContainerArrowLeft == null) {
        break missingId;
      }

      id = R.id.call_video_container_arrow_right;
      ImageView callVideoContainerArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (callVideoContainerArrowRight == null) {
        break missingId;
      }

      id = R.id.call_video_full;
      LinearLayout callVideoFull = ViewBindings.findChildViewById(rootView, id);
      if (callVideoFull == null) {
        break missingId;
      }

      id = R.id.call_video_list;
      LinearLayout callVideoList = ViewBindings.findChildViewById(rootView, id);
      if (callVideoList == null) {
        break missingId;
      }

      id = R.id.call_video_placeholder;
      View callVideoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (callVideoPlaceholder == null) {
        break missingId;
      }

      id = R.id.call_video_scroll;
      HorizontalScrollView callVideoScroll = ViewBindings.findChildViewById(rootView, id);
      if (callVideoScroll == null) {
        break missingId;
      }

      id = R.id.call_video_tile;
      LinearLayout callVideoTile = ViewBindings.findChildViewById(rootView, id);
      if (callVideoTile == null) {
        break missingId;
      }

      id = R.id.call_video_tile_bottom;
      LinearLayout callVideoTileBottom = ViewBindings.findChildViewById(rootView, id);
      if (callVideoTileBottom == null) {
        break missingId;
      }

      id = R.id.call_video_tile_top;
      LinearLayout callVideoTileTop = ViewBindings.findChildViewById(rootView, id);
      if (callVideoTileTop == null) {
        break missingId;
      }

      id = R.id.clReactionsContainer;
      ConstraintLayout clReactionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReactionsContainer == null) {
        break missingId;
      }

      id = R.id.iv_mute_microphone;
      ImageView ivMuteMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteMicrophone == null) {
        break missingId;
      }

      id = R.id.iv_screen_demonstration_icon;
      ImageView ivScreenDemonstrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenDemonstrationIcon == null) {
        break missingId;
      }

      id = R.id.ll_only_sound_container;
      LinearLayout llOnlySoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOnlySoundContainer == null) {
        break missingId;
      }

      id = R.id.open_bottom_dialog_container;
      LinearLayout openBottomDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (openBottomDialogContainer == null) {
        break missingId;
      }

      id = R.id.reactionView;
      StaticReactionView reactionView = ViewBindings.findChildViewById(rootView, id);
      if (reactionView == null) {
        break missingId;
      }

      id = R.id.reactionsContainer;
      FrameLayout reactionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reactionsContainer == null) {
        break missingId;
      }

      id = R.id.rl_mute_microphone;
      ConstraintLayout rlMuteMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (rlMuteMicrophone == null) {
        break missingId;
      }

      id = R.id.rvCallReactions;
      RecyclerView rvCallReactions = ViewBindings.findChildViewById(rootView, id);
      if (rvCallReactions == null) {
        break missingId;
      }

      id = R.id.screen_demonstration;
      FrameLayout screenDemonstration = ViewBindings.findChildViewById(rootView, id);
      if (screenDemonstration == null) {
        break missingId;
      }

      id = R.id.screen_demonstration_content;
      LinearLayout screenDemonstrationContent = ViewBindings.findChildViewById(rootView, id);
      if (screenDemonstrationContent == null) {
        break missingId;
      }

      id = R.id.tv_call_video_list_empty;
      TextView tvCallVideoListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvCallVideoListEmpty == null) {
        break missingId;
      }

      id = R.id.tv_mute_microphone;
      TextView tvMuteMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tvMuteMicrophone == null) {
        break missingId;
      }

      id = R.id.tv_only_sound;
      TextView tvOnlySound = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlySound == null) {
        break missingId;
      }

      // Last lookup; once it passes there is no id left to report, and control falls through to
      // construction.
      id = R.id.tv_screen_demonstration_message;
      TextView tvScreenDemonstrationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenDemonstrationMessage == null) {
        break missingId;
      }

      // Reached only when all 57 lookups returned non-null. The cast of rootView happens last, so
      // a root that is not a ConstraintLayout is detected only after every lookup passes, and it
      // then fails with ClassCastException rather than the missing-view message.
      return new ActivityMeetingFragmentCallBinding((ConstraintLayout) rootView, avatarContainer,
          avatarLogoContainer, btnScreenDemonstrationStop, callAnimate,
          callButtonOpenBottomDialog, callButtonToggleCamera, callButtonToggleMic,
          callButtonToggleVolume, callControlContainer, callControlPlaceholder,
          callControlPlaceholderContainer, callFrame, callIvCancel, callIvSwipe1, callIvSwipe2,
          callMainAvatar, callMainContainer, callMainLogo, callMainVideo, callParticipants,
          callParticipantsContainer, callParticipantsHead, callParticipantsShowHide,
          callSlaveVideo, callStatus, callStatusLayout, callSwipe, callSwipeContent,
          callTile1Video, callTile2Video, callTile3Video, callTile4Video, callVideoContainer,
          callVideoContainerArrowLeft, callVideoContainerArrowRight, callVideoFull, callVideoList,
          callVideoPlaceholder, callVideoScroll, callVideoTile, callVideoTileBottom,
          callVideoTileTop, clReactionsContainer, ivMuteMicrophone, ivScreenDemonstrationIcon,
          llOnlySoundContainer, openBottomDialogContainer, reactionView, reactionsContainer,
          rlMuteMicrophone, rvCallReactions, screenDemonstration, screenDemonstrationContent,
          tvCallVideoListEmpty, tvMuteMicrophone, tvOnlySound, tvScreenDemonstrationMessage);
    }
    // id holds the last id tried, the one whose lookup returned null. getResourceName turns it
    // into a readable name of the form package:id/entry, so for a missing call_status the message
    // ends in id/call_status rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so neither bind nor inflate ever hands
    // back a partly filled binding; callers that may face an incomplete layout have to catch this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
