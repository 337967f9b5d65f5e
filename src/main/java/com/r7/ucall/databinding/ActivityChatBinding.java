/*
 * Builds and binds the chat screen's view tree so callers get typed references instead of calling
 * findViewById themselves. The inflate methods build the tree from R.layout.activity_chat and pass
 * its root to bind. bind looks up each required child by id in a fixed sequence and passes them
 * all to the private constructor, which stores them in final public fields. The first id that
 * finds no view stops the lookups and becomes a NullPointerException naming that id, so a returned
 * binding has every field set. The root must be a ConstraintLayout; it fills both the private root
 * field and the public content field.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.r7.ucall.R;
import com.r7.ucall.ui.chat.voice_messages.CurrentAudioView;
import com.r7.ucall.ui.chat.voice_messages.VoiceMessageView;
import com.r7.ucall.widget.ActionStatusView;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.RoundishImageView;
import com.r7.ucall.widget.avatar.CustomAvatarView;
import com.vanniktech.emoji.EmojiEditText;

/**
 * Holds one reference per view in the layout, plus the root. Every field is final and set only in
 * the constructor, so a view that is removed or replaced in the tree after binding is not
 * reflected here; the field keeps pointing at the old object.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * The same ConstraintLayout object is also stored in content, because bind passes the cast root
   * into both slots. getRoot returns this field, and it is the view to hand to setContentView or
   * to add to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ActionStatusView is a project widget. bind needs R.id.action_status to resolve to that class
   * or a subclass. A view of any other class under that id makes bind throw ClassCastException,
   * not the missing-view NullPointerException, because the cast happens when the lookup result is
   * assigned.
   */
  @NonNull
  public final ActionStatusView actionStatus;

  /**
   * barrierAction and barrierAdditionalData are ConstraintLayout Barrier helpers. bind still
   * requires each to be present under its id, just like a visible view, so removing a barrier from
   * the layout breaks binding until it is removed here as well.
   */
  @NonNull
  public final Barrier barrierAction;

  @NonNull
  public final Barrier barrierAdditionalData;

  /**
   * Declared as plain View, so any View subclass under R.id.bottom_scrim passes bind. Callers get
   * only View methods on it without a cast.
   */
  @NonNull
  public final View bottomScrim;

  /**
   * A framework Button, unlike most btn fields, so text-related Button methods are available on it
   * directly.
   */
  @NonNull
  public final Button btnCancelRequestToJoinGroup;

  /**
   * The btn fields through btnShare are declared ImageButton, with three exceptions:
   * btnMentionNewMessage and btnNewMessage are ConstraintLayouts and btnNotifications is a
   * MaterialButton. Code that treats every btn field alike must allow for these declared types.
   */
  @NonNull
  public final ImageButton btnCloseSelection;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnGoToMessage;

  /**
   * Declared as a ConstraintLayout even though the name starts with btn. It accepts click
   * listeners as any View does, but Button-only methods such as setText are not available on it.
   */
  @NonNull
  public final ConstraintLayout btnMentionNewMessage;

  @NonNull
  public final ConstraintLayout btnNewMessage;

  /**
   * MaterialButton from Material Components. A plain Button under R.id.btn_notifications would not
   * satisfy this type, and bind would throw ClassCastException at this assignment.
   */
  @NonNull
  public final MaterialButton btnNotifications;

  @NonNull
  public final ImageButton btnReply;

  @NonNull
  public final ImageButton btnSaveToGallery;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ConstraintLayout clGuestRestritions;

  @NonNull
  public final ConstraintLayout clSearchResultButtons;

  /**
   * Declared as a LinearLayout despite the cl prefix, so only LinearLayout and ViewGroup methods
   * apply without a cast.
   */
  @NonNull
  public final LinearLayout clSubtitle;

  @NonNull
  public final ConstraintLayout clWaitingForJoinApprove;

  /**
   * Not looked up by id. bind stores the root itself here, so content and getRoot() are the same
   * object. Changing this view's visibility or padding affects the whole screen, not a child
   * container.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * customAbSelection and customBbSelection are both LinearLayouts. bind requires both ids to be
   * present, and each field is set independently of the other.
   */
  @NonNull
  public final LinearLayout customAbSelection;

  @NonNull
  public final LinearLayout customBbSelection;

  /**
   * divider2 and divider3 are MaterialDividers. dividerPinnedToolbar, editSeparator and
   * replySeparator are declared as plain View, so divider-specific setters exist only on the first
   * two.
   */
  @NonNull
  public final MaterialDivider divider2;

  @NonNull
  public final MaterialDivider divider3;

  @NonNull
  public final View dividerPinnedToolbar;

  @NonNull
  public final View editSeparator;

  /**
   * Typed as the emoji library's EmojiEditText. The view under R.id.et_message must be that class
   * or a subclass; a plain EditText there would make bind throw ClassCastException rather than
   * return.
   */
  @NonNull
  public final EmojiEditText etMessage;

  /**
   * etSearchText and etSearchUser are plain EditTexts, separate from the emoji-capable message
   * field. Each must be present under its own id for bind to succeed.
   */
  @NonNull
  public final EditText etSearchText;

  @NonNull
  public final EditText etSearchUser;

  /**
   * flAttachedFiles and flBottomBar are FrameLayouts. The RecyclerView for attached files is held
   * separately in rvAttachedFiles.
   */
  @NonNull
  public final FrameLayout flAttachedFiles;

  @NonNull
  public final FrameLayout flBottomBar;

  /**
   * Most ib fields are ImageButtons. ibSearchResultDown, ibSearchResultUp and ibShowPopupForward
   * are declared ImageView. Because ImageButton extends ImageView, an ImageButton under one of
   * those three ids still binds, but an ImageView under an ImageButton-typed id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageButton ibAttach;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibPinnedClose;

  @NonNull
  public final ImageButton ibPinnedList;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ImageButton ibSearchFilterCalendar;

  @NonNull
  public final ImageButton ibSearchFilterUser;

  /**
   * Declared ImageView despite the ib prefix; see the note on ibAttach for what the layout may
   * hold under this id.
   */
  @NonNull
  public final ImageView ibSearchResultDown;

  @NonNull
  public final ImageView ibSearchResultUp;

  @NonNull
  public final ImageButton ibSend;

  @NonNull
  public final ImageButton ibShowPopup;

  @NonNull
  public final ImageView ibShowPopupForward;

  @NonNull
  public final ImageButton ibStickers;

  @NonNull
  public final ImageButton ibVoiceMessage;

  @NonNull
  public final ImageView iconTick;

  /**
   * Bound from the camelCase id R.id.imageView, unlike the snake_case ids around it.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Typed as the project's VoiceMessageView. bind requires the view found under
   * R.id.include_voice_message_recording to be of that class itself.
   */
  @NonNull
  public final VoiceMessageView includeVoiceMessageRecording;

  @NonNull
  public final LinearLayout inputPanelContainer;

  @NonNull
  public final ImageView ivAttachment;

  /**
   * CustomAvatarView is a project widget. Avatar-specific calls need this declared type, which
   * bind checks at assignment.
   */
  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivEditAttachment;

  /**
   * Close buttons for the edit, forward and reply panels are ImageButtons, while their attachment
   * previews next to them are ImageViews.
   */
  @NonNull
  public final ImageButton ivEditClose;

  @NonNull
  public final ImageView ivForwardAttachment;

  @NonNull
  public final ImageButton ivForwardClose;

  @NonNull
  public final ImageView ivMentionNewMessageCount;

  @NonNull
  public final ImageView ivNewMessageCount;

  /**
   * RoundishImageView is a project widget found under R.id.iv_pin_miniature.
   */
  @NonNull
  public final RoundishImageView ivPinMiniature;

  @NonNull
  public final ImageButton ivReplyClose;

  @NonNull
  public final ImageView ivReturnToCall;

  @NonNull
  public final ImageView ivTypeRoom;

  /**
   * Of the ll fields, llPinnedToolbar is a FrameLayout and the rest are LinearLayouts, so
   * LinearLayout-only settings such as orientation do not apply to that one.
   */
  @NonNull
  public final LinearLayout llActionStatus;

  @NonNull
  public final LinearLayout llChatHeader;

  @NonNull
  public final LinearLayout llChatinfo;

  @NonNull
  public final LinearLayout llPinnedMessage;

  /**
   * A FrameLayout despite the ll prefix, so orientation and weight settings do not apply to it.
   */
  @NonNull
  public final FrameLayout llPinnedToolbar;

  @NonNull
  public final LinearLayout llToolbarText;

  /**
   * Both ProgressBars, loadingMessages and pbUploading, are bound from camelCase ids that match
   * the field names exactly.
   */
  @NonNull
  public final ProgressBar loadingMessages;

  /**
   * A LinearLayout under R.id.messages. It is a different object from rvMessages, the RecyclerView
   * that holds the message list.
   */
  @NonNull
  public final LinearLayout messages;

  @NonNull
  public final ProgressBar pbUploading;

  @NonNull
  public final View replySeparator;

  /**
   * None of the rl fields is a RelativeLayout. rlForward, rlReply and rlSending are
   * ConstraintLayouts; rlLicenseWarning, rlNoConnection, rlPinnedButtons and rlUsersForMention are
   * FrameLayouts; rlPinnedIcon, rlReturnToCall, rlSearchResult and rlToolbarSearch are
   * LinearLayouts. Layout params built for one of these must match the parent's actual type.
   */
  @NonNull
  public final ConstraintLayout rlForward;

  @NonNull
  public final FrameLayout rlLicenseWarning;

  @NonNull
  public final FrameLayout rlNoConnection;

  @NonNull
  public final FrameLayout rlPinnedButtons;

  @NonNull
  public final LinearLayout rlPinnedIcon;

  @NonNull
  public final ConstraintLayout rlReply;

  @NonNull
  public final LinearLayout rlReturnToCall;

  @NonNull
  public final LinearLayout rlSearchResult;

  @NonNull
  public final ConstraintLayout rlSending;

  @NonNull
  public final LinearLayout rlToolbarSearch;

  @NonNull
  public final FrameLayout rlUsersForMention;

  /**
   * This class sets neither an adapter nor a layout manager on any of the four RecyclerViews. The
   * caller must attach both before the lists can lay out or show items.
   */
  @NonNull
  public final RecyclerView rvAttachedFiles;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final RecyclerView rvUsersForMention;

  /**
   * Found by R.id.toolbar but declared as a ConstraintLayout, not a Toolbar widget, so APIs that
   * require a Toolbar instance cannot take it.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Every tv field is a TextView except tvSelectedMessagesCounter. tvEditMessageSubtitle,
   * tvEditMessageTitle, tvNewMessageCount, tvOldMessageCount, tvReplyMessageSubtitle and
   * tvReplyMessageTitle are bound from camelCase ids; the rest use snake_case ids.
   */
  @NonNull
  public final TextView tvEditMessageSubtitle;

  @NonNull
  public final TextView tvEditMessageTitle;

  @NonNull
  public final TextView tvForwardSubtitle;

  @NonNull
  public final TextView tvForwardTitle;

  @NonNull
  public final TextView tvGuestRestriction;

  @NonNull
  public final TextView tvLicenseWarning;

  @NonNull
  public final TextView tvMentionNewMessageCount;

  @NonNull
  public final TextView tvMentionOldMessageCount;

  @NonNull
  public final TextView tvNewMessageCount;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvOldMessageCount;

  @NonNull
  public final TextView tvPinnedMessageText;

  @NonNull
  public final TextView tvPinnedMessageTitle;

  @NonNull
  public final TextView tvReplyMessageSubtitle;

  @NonNull
  public final TextView tvReplyMessageTitle;

  @NonNull
  public final TextView tvReturnToCall;

  @NonNull
  public final TextView tvReturnToCallTimer;

  @NonNull
  public final TextView tvSearchResultText;

  @NonNull
  public final TextView tvSearchShowAs;

  @NonNull
  public final TextView tvSearchUser;

  @NonNull
  public final TextView tvSearchUserPrefix;

  /**
   * Typed as the project's CustomTextView, the only tv field not declared as a plain TextView.
   */
  @NonNull
  public final CustomTextView tvSelectedMessagesCounter;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypingName;

  @NonNull
  public final TextView tvWaitingForJoinApprove;

  /**
   * The five pinned entries are separate fields, not an array. Code that picks one by number must
   * map the number to the field itself: entry 3 is vPinnedEntry3, bound from R.id.v_pinned_entry3.
   * bind requires all five to be present.
   */
  @NonNull
  public final View vPinnedEntry1;

  @NonNull
  public final View vPinnedEntry2;

  @NonNull
  public final View vPinnedEntry3;

  @NonNull
  public final View vPinnedEntry4;

  @NonNull
  public final View vPinnedEntry5;

  /**
   * CurrentAudioView is the last view bind looks up. It is checked only after every earlier id has
   * resolved.
   */
  @NonNull
  public final CurrentAudioView viewCurrentAudio;

  /**
   * Private, so bind is the only way to get an instance. Arguments are positional, and many
   * adjacent parameters share a type, such as the run of ImageButtons. Swapping two of them at the
   * call in bind still compiles but binds the wrong views, so the order here, the field order and
   * the call order must stay aligned.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionStatusView actionStatus, @NonNull Barrier barrierAction,
      @NonNull Barrier barrierAdditionalData, @NonNull View bottomScrim,
      @NonNull Button btnCancelRequestToJoinGroup, @NonNull ImageButton btnCloseSelection,
      @NonNull ImageButton btnCopy, @NonNull ImageButton btnDelete, @NonNull ImageButton btnEdit,
      @NonNull ImageButton btnFavorite, @NonNull ImageButton btnForward,
      @NonNull ImageButton btnGoToMessage, @NonNull ConstraintLayout btnMentionNewMessage,
      @NonNull ConstraintLayout btnNewMessage, @NonNull MaterialButton btnNotifications,
      @NonNull ImageButton btnReply, @NonNull ImageButton btnSaveToGallery,
      @NonNull ImageButton btnShare, @NonNull ConstraintLayout clEdit,
      @NonNull ConstraintLayout clGuestRestritions,
      @NonNull ConstraintLayout clSearchResultButtons, @NonNull LinearLayout clSubtitle,
      @NonNull ConstraintLayout clWaitingForJoinApprove, @NonNull ConstraintLayout content,
      @NonNull LinearLayout customAbSelection, @NonNull LinearLayout customBbSelection,
      @NonNull MaterialDivider divider2, @NonNull MaterialDivider divider3,
      @NonNull View dividerPinnedToolbar, @NonNull View editSeparator,
      @NonNull EmojiEditText etMessage, @NonNull EditText etSearchText,
      @NonNull EditText etSearchUser, @NonNull FrameLayout flAttachedFiles,
      @NonNull FrameLayout flBottomBar, @NonNull ImageButton ibAttach,
      @NonNull ImageButton ibAudioCall, @NonNull ImageButton ibBack, @NonNull ImageButton ibClose,
      @NonNull ImageButton ibPinnedClose, @NonNull ImageButton ibPinnedList,
      @NonNull ImageButton ibSearch, @NonNull ImageButton ibSearchFilterCalendar,
      @NonNull ImageButton ibSearchFilterUser, @NonNull ImageView ibSearchResultDown,
      @NonNull ImageView ibSearchResultUp, @NonNull ImageButton ibSend,
      @NonNull ImageButton ibShowPopup, @NonNull ImageView ibShowPopupForward,
      @NonNull ImageButton ibStickers, @NonNull ImageButton ibVoiceMessage,
      @NonNull ImageView iconTick, @NonNull ImageView imageView,
      @NonNull VoiceMessageView includeVoiceMessageRecording,
      @NonNull LinearLayout inputPanelContainer, @NonNull ImageView ivAttachment,
      @NonNull CustomAvatarView ivAvatar, @NonNull ImageView ivEditAttachment,
      @NonNull ImageButton ivEditClose, @NonNull ImageView ivForwardAttachment,
      @NonNull ImageButton ivForwardClose, @NonNull ImageView ivMentionNewMessageCount,
      @NonNull ImageView ivNewMessageCount, @NonNull RoundishImageView ivPinMiniature,
      @NonNull ImageButton ivReplyClose, @NonNull ImageView ivReturnToCall,
      @NonNull ImageView ivTypeRoom, @NonNull LinearLayout llActionStatus,
      @NonNull LinearLayout llChatHeader, @NonNull LinearLayout llChatinfo,
      @NonNull LinearLayout llPinnedMessage, @NonNull FrameLayout llPinnedToolbar,
      @NonNull LinearLayout llToolbarText, @NonNull ProgressBar loadingMessages,
      @NonNull LinearLayout messages, @NonNull ProgressBar pbUploading,
      @NonNull View replySeparator, @NonNull ConstraintLayout rlForward,
      @NonNull FrameLayout rlLicenseWarning, @NonNull FrameLayout rlNoConnection,
      @NonNull FrameLayout rlPinnedButtons, @NonNull LinearLayout rlPinnedIcon,
      @NonNull ConstraintLayout rlReply, @NonNull LinearLayout rlReturnToCall,
      @NonNull LinearLayout rlSearchResult, @NonNull ConstraintLayout rlSending,
      @NonNull LinearLayout rlToolbarSearch, @NonNull FrameLayout rlUsersForMention,
      @NonNull RecyclerView rvAttachedFiles, @NonNull RecyclerView rvMessages,
      @NonNull RecyclerView rvParticipants, @NonNull RecyclerView rvUsersForMention,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvEditMessageSubtitle,
      @NonNull TextView tvEditMessageTitle, @NonNull TextView tvForwardSubtitle,
      @NonNull TextView tvForwardTitle, @NonNull TextView tvGuestRestriction,
      @NonNull TextView tvLicenseWarning, @NonNull TextView tvMentionNewMessageCount,
      @NonNull TextView tvMentionOldMessageCount, @NonNull TextView tvNewMessageCount,
      @NonNull TextView tvNoConnection, @NonNull TextView tvOldMessageCount,
      @NonNull TextView tvPinnedMessageText, @NonNull TextView tvPinnedMessageTitle,
      @NonNull TextView tvReplyMessageSubtitle, @NonNull TextView tvReplyMessageTitle,
      @NonNull TextView tvReturnToCall, @NonNull TextView tvReturnToCallTimer,
      @NonNull TextView tvSearchResultText, @NonNull TextView tvSearchShowAs,
      @NonNull TextView tvSearchUser, @NonNull TextView tvSearchUserPrefix,
      @NonNull CustomTextView tvSelectedMessagesCounter, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvTypingName,
      @NonNull TextView tvWaitingForJoinApprove, @NonNull View vPinnedEntry1,
      @NonNull View vPinnedEntry2, @NonNull View vPinnedEntry3, @NonNull View vPinnedEntry4,
      @NonNull View vPinnedEntry5, @NonNull CurrentAudioView viewCurrentAudio) {
    // Each argument is stored unchanged. The @NonNull annotations are not checked at run time, so
    // the guarantee that no field is null comes from the null checks in bind, not from this
    // constructor.
    this.rootView = rootView;
    this.actionStatus = actionStatus;
    this.barrierAction = barrierAction;
    this.barrierAdditionalData = barrierAdditionalData;
    this.bottomScrim = bottomScrim;
    this.btnCancelRequestToJoinGroup = btnCancelRequestToJoinGroup;
    this.btnCloseSelection = btnCloseSelection;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnFavorite = btnFavorite;
    this.btnForward = btnForward;
    this.btnGoToMessage = btnGoToMessage;
    this.btnMentionNewMessage = btnMentionNewMessage;
    this.btnNewMessage = btnNewMessage;
    this.btnNotifications = btnNotifications;
    this.btnReply = btnReply;
    this.btnSaveToGallery = btnSaveToGallery;
    this.btnShare = btnShare;
    this.clEdit = clEdit;
    this.clGuestRestritions = clGuestRestritions;
    this.clSearchResultButtons = clSearchResultButtons;
    this.clSubtitle = clSubtitle;
    this.clWaitingForJoinApprove = clWaitingForJoinApprove;
    this.content = content;
    this.customAbSelection = customAbSelection;
    this.customBbSelection = customBbSelection;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dividerPinnedToolbar = dividerPinnedToolbar;
    this.editSeparator = editSeparator;
    this.etMessage = etMessage;
    this.etSearchText = etSearchText;
    this.etSearchUser = etSearchUser;
    this.flAttachedFiles = flAttachedFiles;
    this.flBottomBar = flBottomBar;
    this.ibAttach = ibAttach;
    this.ibAudioCall = ibAudioCall;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.ibPinnedClose = ibPinnedClose;
    this.ibPinnedList = ibPinnedList;
    this.ibSearch = ibSearch;
    this.ibSearchFilterCalendar = ibSearchFilterCalendar;
    this.ibSearchFilterUser = ibSearchFilterUser;
    this.ibSearchResultDown = ibSearchResultDown;
    this.ibSearchResultUp = ibSearchResultUp;
    this.ibSend = ibSend;
    this.ibShowPopup = ibShowPopup;
    this.ibShowPopupForward = ibShowPopupForward;
    this.ibStickers = ibStickers;
    this.ibVoiceMessage = ibVoiceMessage;
    this.iconTick = iconTick;
    this.imageView = imageView;
    this.includeVoiceMessageRecording = includeVoiceMessageRecording;
    this.inputPanelContainer = inputPanelContainer;
    this.ivAttachment = ivAttachment;
    this.ivAvatar = ivAvatar;
    this.ivEditAttachment = ivEditAttachment;
    this.ivEditClose = ivEditClose;
    this.ivForwardAttachment = ivForwardAttachment;
    this.ivForwardClose = ivForwardClose;
    this.ivMentionNewMessageCount = ivMentionNewMessageCount;
    this.ivNewMessageCount = ivNewMessageCount;
    this.ivPinMiniature = ivPinMiniature;
    this.ivReplyClose = ivReplyClose;
    this.ivReturnToCall = ivReturnToCall;
    this.ivTypeRoom = ivTypeRoom;
    this.llActionStatus = llActionStatus;
    this.llChatHeader = llChatHeader;
    this.llChatinfo = llChatinfo;
    this.llPinnedMessage = llPinnedMessage;
    this.llPinnedToolbar = llPinnedToolbar;
    this.llToolbarText = llToolbarText;
    this.loadingMessages = loadingMessages;
    this.messages = messages;
    this.pbUploading = pbUploading;
    this.replySeparator = replySeparator;
    this.rlForward = rlForward;
    this.rlLicenseWarning = rlLicenseWarning;
    this.rlNoConnection = rlNoConnection;
    this.rlPinnedButtons = rlPinnedButtons;
    this.rlPinnedIcon = rlPinnedIcon;
    this.rlReply = rlReply;
    this.rlReturnToCall = rlReturnToCall;
    this.rlSearchResult = rlSearchResult;
    this.rlSending = rlSending;
    this.rlToolbarSearch = rlToolbarSearch;
    this.rlUsersForMention = rlUsersForMention;
    this.rvAttachedFiles = rvAttachedFiles;
    this.rvMessages = rvMessages;
    this.rvParticipants = rvParticipants;
    this.rvUsersForMention = rvUsersForMention;
    this.toolbar = toolbar;
    this.tvEditMessageSubtitle = tvEditMessageSubtitle;
    this.tvEditMessageTitle = tvEditMessageTitle;
    this.tvForwardSubtitle = tvForwardSubtitle;
    this.tvForwardTitle = tvForwardTitle;
    this.tvGuestRestriction = tvGuestRestriction;
    this.tvLicenseWarning = tvLicenseWarning;
    this.tvMentionNewMessageCount = tvMentionNewMessageCount;
    this.tvMentionOldMessageCount = tvMentionOldMessageCount;
    this.tvNewMessageCount = tvNewMessageCount;
    this.tvNoConnection = tvNoConnection;
    this.tvOldMessageCount = tvOldMessageCount;
    this.tvPinnedMessageText = tvPinnedMessageText;
    this.tvPinnedMessageTitle = tvPinnedMessageTitle;
    this.tvReplyMessageSubtitle = tvReplyMessageSubtitle;
    this.tvReplyMessageTitle = tvReplyMessageTitle;
    this.tvReturnToCall = tvReturnToCall;
    this.tvReturnToCallTimer = tvReturnToCallTimer;
    this.tvSearchResultText = tvSearchResultText;
    this.tvSearchShowAs = tvSearchShowAs;
    this.tvSearchUser = tvSearchUser;
    this.tvSearchUserPrefix = tvSearchUserPrefix;
    this.tvSelectedMessagesCounter = tvSelectedMessagesCounter;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTypingName = tvTypingName;
    this.tvWaitingForJoinApprove = tvWaitingForJoinApprove;
    this.vPinnedEntry1 = vPinnedEntry1;
    this.vPinnedEntry2 = vPinnedEntry2;
    this.vPinnedEntry3 = vPinnedEntry3;
    this.vPinnedEntry4 = vPinnedEntry4;
    this.vPinnedEntry5 = vPinnedEntry5;
    this.viewCurrentAudio = viewCurrentAudio;
  }

  /**
   * Satisfies ViewBinding with the covariant ConstraintLayout type, so callers need no cast to use
   * ConstraintLayout methods on the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent the inflater cannot build
   * LayoutParams for the root, so the root's layout_ attributes take effect only once the caller
   * adds it to a parent with matching params.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated with attachToRoot false and then added by hand. That way the value
   * returned to bind is the layout's own root and not the parent, which inflate would return if it
   * attached the view itself. When parent is non-null it still supplies the LayoutParams for the
   * root.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required view is missing, bind throws after the root has already been added to
    // parent, so the parent keeps the partly usable tree.
    return bind(root);
  }

  /**
   * Takes the root of an already inflated activity_chat tree, for example one that inflate
   * produced. Each lookup searches the views under rootView for one id, and the result is cast to
   * the declared type when assigned. A missing view stops the sequence; a view of the wrong class
   * throws ClassCastException at its assignment.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Every failed lookup breaks out of this block, so only the first missing id is reported and
    // ids later in the sequence are never checked. Reaching the end of the block means every
    // lookup succeeded and the method returns from inside it.
    missingId: {
      // id is updated before each lookup, so it always names the view being searched for when a
      // break happens.
      id = R.id.action_status;
      // The search covers views below rootView and skips the root itself, which is why the root
      // reaches the content slot through a cast instead of a lookup.
      ActionStatusView actionStatus = ViewBindings.findChildViewById(rootView, id);
      if (actionStatus == null) {
        // Example: if the layout has no btn_copy, id is R.id.btn_copy when this kind of break
        // runs. The lookups for btn_delete and every later id are then skipped.
        break missingId;
      }

      id = R.id.barrier_action;
      Barrier barrierAction = ViewBindings.findChildViewById(rootView, id);
      if (barrierAction == null) {
        break missingId;
      }

      id = R.id.barrier_additional_data;
      Barrier barrierAdditionalData = ViewBindings.findChildViewById(rootView, id);
      if (barrierAdditionalData == null) {
        break missingId;
      }

      id = R.id.bottom_scrim;
      View bottomScrim = ViewBindings.findChildViewById(rootView, id);
      if (bottomScrim == null) {
        break missingId;
      }

      id = R.id.btn_cancel_request_to_join_group;
      Button btnCancelRequestToJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRequestToJoinGroup == null) {
        break missingId;
      }

      id = R.id.btn_close_selection;
      ImageButton btnCloseSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSelection == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_go_to_message;
      ImageButton btnGoToMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToMessage == null) {
        break missingId;
      }

      id = R.id.btn_mention_new_message;
      ConstraintLayout btnMentionNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMentionNewMessage == null) {
        break missingId;
      }

      id = R.id.btn_new_message;
      ConstraintLayout btnNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnNewMessage == null) {
        break missingId;
      }

      id = R.id.btn_notifications;
      MaterialButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btn_reply;
      ImageButton btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.btn_save_to_gallery;
      ImageButton btnSaveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveToGallery == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cl_edit;
      ConstraintLayout clEdit = ViewBindings.findChildViewById(rootView, id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.cl_guest_restritions;
      ConstraintLayout clGuestRestritions = ViewBindings.findChildViewById(rootView, id);
      if (clGuestRestritions == null) {
        break missingId;
      }

      id = R.id.cl_search_result_buttons;
      ConstraintLayout clSearchResultButtons = ViewBindings.findChildViewById(rootView, id);
      if (clSearchResultButtons == null) {
        break missingId;
      }

      id = R.id.cl_subtitle;
      LinearLayout clSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (clSubtitle == null) {
        break missingId;
      }

      id = R.id.cl_waiting_for_join_approve;
      ConstraintLayout clWaitingForJoinApprove = ViewBindings.findChildViewById(rootView, id);
      if (clWaitingForJoinApprove == null) {
        break missingId;
      }

      // Casts the root once for the content field. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the lookups before this point have already run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.custom_ab_selection;
      LinearLayout customAbSelection = ViewBindings.findChildViewById(rootView, id);
      if (customAbSelection == null) {
        break missingId;
      }

      id = R.id.custom_bb_selection;
      LinearLayout customBbSelection = ViewBindings.findChildViewById(rootView, id);
      if (customBbSelection == null) {
        break missingId;
      }

      id = R.id.divider2;
      MaterialDivider divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      MaterialDivider divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_pinned_toolbar;
      View dividerPinnedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerPinnedToolbar == null) {
        break missingId;
      }

      id = R.id.edit_separator;
      View editSeparator = ViewBindings.findChildViewById(rootView, id);
      if (editSeparator == null) {
        break missingId;
      }

      id = R.id.et_message;
      // The message input must be an EmojiEditText; the declared type narrows the search result
      // through an unchecked generic return, so the class check happens at this assignment.
      EmojiEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.et_search_text;
      EditText etSearchText = ViewBindings.findChildViewById(rootView, id);
      if (etSearchText == null) {
        break missingId;
      }

      id = R.id.et_search_user;
      EditText etSearchUser = ViewBindings.findChildViewById(rootView, id);
      if (etSearchUser == null) {
        break missingId;
      }

      id = R.id.fl_attached_files;
      FrameLayout flAttachedFiles = ViewBindings.findChildViewById(rootView, id);
      if (flAttachedFiles == null) {
        break missingId;
      }

      id = R.id.fl_bottom_bar;
      FrameLayout flBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (flBottomBar == null) {
        break missingId;
      }

      id = R.id.ib_attach;
      ImageButton ibAttach = ViewBindings.findChildViewById(rootView, id);
      if (ibAttach == null) {
        break missingId;
      }

      id = R.id.ib_audio_call;
      ImageButton ibAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (ibAudioCall == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ib_pinned_close;
      ImageButton ibPinnedClose = ViewBindings.findChildViewById(rootView, id);
      if (ibPinnedClose == null) {
        break missingId;
      }

      id = R.id.ib_pinned_list;
      ImageButton ibPinnedList = ViewBindings.findChildViewById(rootView, id);
      if (ibPinnedList == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.ib_search_filter_calendar;
      ImageButton ibSearchFilterCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchFilterCalendar == null) {
        break missingId;
      }

      id = R.id.ib_search_filter_user;
      ImageButton ibSearchFilterUser = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchFilterUser == null) {
        break missingId;
      }

      id = R.id.ib_search_result_down;
      ImageView ibSearchResultDown = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchResultDown == null) {
        break missingId;
      }

      id = R.id.ib_search_result_up;
      ImageView ibSearchResultUp = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchResultUp == null) {
        break missingId;
      }

      id = R.id.ib_send;
      ImageButton ibSend = ViewBindings.findChildViewById(rootView, id);
      if (ibSend == null) {
        break missingId;
      }

      id = R.id.ib_show_popup;
      ImageButton ibShowPopup = ViewBindings.findChildViewById(rootView, id);
      if (ibShowPopup == null) {
        break missingId;
      }

      id = R.id.ib_show_popup_forward;
      ImageView ibShowPopupForward = ViewBindings.findChildViewById(rootView, id);
      if (ibShowPopupForward == null) {
        break missingId;
      }

      id = R.id.ib_stickers;
      ImageButton ibStickers = ViewBindings.findChildViewById(rootView, id);
      if (ibStickers == null) {
        break missingId;
      }

      id = R.id.ib_voice_message;
      ImageButton ibVoiceMessage = ViewBindings.findChildViewById(rootView, id);
      if (ibVoiceMessage == null) {
        break missingId;
      }

      id = R.id.icon_tick;
      ImageView iconTick = ViewBindings.findChildViewById(rootView, id);
      if (iconTick == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.include_voice_message_recording;
      VoiceMessageView includeVoiceMessageRecording = ViewBindings.findChildViewById(rootView, id);
      if (includeVoiceMessageRecording == null) {
        break missingId;
      }

      id = R.id.input_panel_container;
      LinearLayout inputPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputPanelContainer == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_edit_attachment;
      ImageView ivEditAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivEditAttachment == null) {
        break missingId;
      }

      // IDs are used as written in the layout. Some are snake_case, like iv_edit_attachment, and
      // some camelCase, like ivEditClose. Search the layout for the form that appears in the
      // R.id reference, not the field name.
      id = R.id.ivEditClose;
      ImageButton ivEditClose = ViewBindings.findChildViewById(rootView, id);
      if (ivEditClose == null) {
        break missingId;
      }

      id = R.id.iv_forward_attachment;
      ImageView ivForwardAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivForwardAttachment == null) {
        break missingId;
      }

      id = R.id.ivForwardClose;
      ImageButton ivForwardClose = ViewBindings.findChildViewById(rootView, id);
      if (ivForwardClose == null) {
        break missingId;
      }

      id = R.id.iv_mention_new_message_count;
      ImageView ivMentionNewMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (ivMentionNewMessageCount == null) {
        break missingId;
      }

      id = R.id.iv_new_message_count;
      ImageView ivNewMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (ivNewMessageCount == null) {
        break missingId;
      }

      id = R.id.iv_pin_miniature;
      RoundishImageView ivPinMiniature = ViewBindings.findChildViewById(rootView, id);
      if (ivPinMiniature == null) {
        break missingId;
      }

      id = R.id.ivReplyClose;
      ImageButton ivReplyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyClose == null) {
        break missingId;
      }

      id = R.id.iv_return_to_call;
      ImageView ivReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnToCall == null) {
        break missingId;
      }

      id = R.id.iv_type_room;
      ImageView ivTypeRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeRoom == null) {
        break missingId;
      }

      id = R.id.ll_action_status;
      LinearLayout llActionStatus = ViewBindings.findChildViewById(rootView, id);
      if (llActionStatus == null) {
        break missingId;
      }

      id = R.id.ll_chat_header;
      LinearLayout llChatHeader = ViewBindings.findChildViewById(rootView, id);
      if (llChatHeader == null) {
        break missingId;
      }

      id = R.id.ll_chatinfo;
      LinearLayout llChatinfo = ViewBindings.findChildViewById(rootView, id);
      if (llChatinfo == null) {
        break missingId;
      }

      id = R.id.ll_pinned_message;
      LinearLayout llPinnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (llPinnedMessage == null) {
        break missingId;
      }

      id = R.id.ll_pinned_toolbar;
      FrameLayout llPinnedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llPinnedToolbar == null) {
        break missingId;
      }

      id = R.id.ll_toolbar_text;
      LinearLayout llToolbarText = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarText == null) {
        break missingId;
      }

      id = R.id.loadingMessages;
      ProgressBar loadingMessages = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessages == null) {
        break missingId;
      }

      // Looked up under the plain id R.id.messages and typed LinearLayout, separate from the
      // rv_messages lookup further on.
      id = R.id.messages;
      LinearLayout messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.pbUploading;
      ProgressBar pbUploading = ViewBindings.findChildViewById(rootView, id);
      if (pbUploading == null) {
        break missingId;
      }

      id = R.id.reply_separator;
      View replySeparator = ViewBindings.findChildViewById(rootView, id);
      if (replySeparator == null) {
        break missingId;
      }

      id = R.id.rl_forward;
      ConstraintLayout rlForward = ViewBindings.findChildViewById(rootView, id);
      if (rlForward == null) {
        break missingId;
      }

      id = R.id.rl_license_warning;
      FrameLayout rlLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlLicenseWarning == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      FrameLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_pinned_buttons;
      FrameLayout rlPinnedButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlPinnedButtons == null) {
        break missingId;
      }

      id = R.id.rl_pinned_icon;
      LinearLayout rlPinnedIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlPinnedIcon == null) {
        break missingId;
      }

      id = R.id.rl_reply;
      ConstraintLayout rlReply = ViewBindings.findChildViewById(rootView, id);
      if (rlReply == null) {
        break missingId;
      }

      id = R.id.rl_return_to_call;
      LinearLayout rlReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (rlReturnToCall == null) {
        break missingId;
      }

      id = R.id.rl_search_result;
      LinearLayout rlSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchResult == null) {
        break missingId;
      }

      id = R.id.rl_sending;
      ConstraintLayout rlSending = ViewBindings.findChildViewById(rootView, id);
      if (rlSending == null) {
        break missingId;
      }

      id = R.id.rl_toolbar_search;
      LinearLayout rlToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbarSearch == null) {
        break missingId;
      }

      id = R.id.rl_users_for_mention;
      FrameLayout rlUsersForMention = ViewBindings.findChildViewById(rootView, id);
      if (rlUsersForMention == null) {
        break missingId;
      }

      id = R.id.rv_attached_files;
      RecyclerView rvAttachedFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachedFiles == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.rv_users_for_mention;
      RecyclerView rvUsersForMention = ViewBindings.findChildViewById(rootView, id);
      if (rvUsersForMention == null) {
        break missingId;
      }

      // Resolves R.id.toolbar to a ConstraintLayout; a Toolbar widget under this id would fail the
      // cast.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEditMessageSubtitle;
      TextView tvEditMessageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditMessageSubtitle == null) {
        break missingId;
      }

      id = R.id.tvEditMessageTitle;
      TextView tvEditMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_forward_subtitle;
      TextView tvForwardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_forward_title;
      TextView tvForwardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardTitle == null) {
        break missingId;
      }

      id = R.id.tv_guest_restriction;
      TextView tvGuestRestriction = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestRestriction == null) {
        break missingId;
      }

      id = R.id.tv_license_warning;
      TextView tvLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseWarning == null) {
        break missingId;
      }

      id = R.id.tv_mention_new_message_count;
      TextView tvMentionNewMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMentionNewMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_mention_old_message_count;
      TextView tvMentionOldMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMentionOldMessageCount == null) {
        break missingId;
      }

      id = R.id.tvNewMessageCount;
      TextView tvNewMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tvOldMessageCount;
      TextView tvOldMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOldMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_pinned_message_text;
      TextView tvPinnedMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvPinnedMessageText == null) {
        break missingId;
      }

      id = R.id.tv_pinned_message_title;
      TextView tvPinnedMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPinnedMessageTitle == null) {
        break missingId;
      }

      id = R.id.tvReplyMessageSubtitle;
      TextView tvReplyMessageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyMessageSubtitle == null) {
        break missingId;
      }

      id = R.id.tvReplyMessageTitle;
      TextView tvReplyMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call;
      TextView tvReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCall == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call_timer;
      TextView tvReturnToCallTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCallTimer == null) {
        break missingId;
      }

      id = R.id.tv_search_result_text;
      TextView tvSearchResultText = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultText == null) {
        break missingId;
      }

      id = R.id.tv_search_show_as;
      TextView tvSearchShowAs = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchShowAs == null) {
        break missingId;
      }

      id = R.id.tv_search_user;
      TextView tvSearchUser = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchUser == null) {
        break missingId;
      }

      id = R.id.tv_search_user_prefix;
      TextView tvSearchUserPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchUserPrefix == null) {
        break missingId;
      }

      id = R.id.tv_selected_messages_counter;
      CustomTextView tvSelectedMessagesCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMessagesCounter == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_typing_name;
      TextView tvTypingName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypingName == null) {
        break missingId;
      }

      id = R.id.tv_waiting_for_join_approve;
      TextView tvWaitingForJoinApprove = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingForJoinApprove == null) {
        break missingId;
      }

      // The five pinned-entry lookups run in numeric order, so if several are missing, the one
      // with the lowest number is the one reported.
      id = R.id.v_pinned_entry1;
      View vPinnedEntry1 = ViewBindings.findChildViewById(rootView, id);
      if (vPinnedEntry1 == null) {
        break missingId;
      }

      id = R.id.v_pinned_entry2;
      View vPinnedEntry2 = ViewBindings.findChildViewById(rootView, id);
      if (vPinnedEntry2 == null) {
        break missingId;
      }

      id = R.id.v_pinned_entry3;
      View vPinnedEntry3 = ViewBindings.findChildViewById(rootView, id);
      if (vPinnedEntry3 == null) {
        break missingId;
      }

      id = R.id.v_pinned_entry4;
      View vPinnedEntry4 = ViewBindings.findChildViewById(rootView, id);
      if (vPinnedEntry4 == null) {
        break missingId;
      }

      id = R.id.v_pinned_entry5;
      View vPinnedEntry5 = ViewBindings.findChildViewById(rootView, id);
      if (vPinnedEntry5 == null) {
        break missingId;
      }

      id = R.id.view_current_audio;
      CurrentAudioView viewCurrentAudio = ViewBindings.findChildViewById(rootView, id);
      if (viewCurrentAudio == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root is cast again for the rootView
      // slot, and rootLayout, the same object, fills the content slot. The argument order must
      // match the constructor's parameter list exactly.
      return new ActivityChatBinding((ConstraintLayout) rootView, actionStatus, barrierAction,
          barrierAdditionalData, bottomScrim, btnCancelRequestToJoinGroup, btnCloseSelection,
          btnCopy, btnDelete, btnEdit, btnFavorite, btnForward, btnGoToMessage,
          btnMentionNewMessage, btnNewMessage, btnNotifications, btnReply, btnSaveToGallery,
          btnShare, clEdit, clGuestRestritions, clSearchResultButtons, clSubtitle,
          clWaitingForJoinApprove, rootLayout, customAbSelection, customBbSelection, divider2,
          divider3, dividerPinnedToolbar, editSeparator, etMessage, etSearchText, etSearchUser,
          flAttachedFiles, flBottomBar, ibAttach, ibAudioCall, ibBack, ibClose, ibPinnedClose,
          ibPinnedList, ibSearch, ibSearchFilterCalendar, ibSearchFilterUser, ibSearchResultDown,
          ibSearchResultUp, ibSend, ibShowPopup, ibShowPopupForward, ibStickers, ibVoiceMessage,
          iconTick, imageView, includeVoiceMessageRecording, inputPanelContainer, ivAttachment,
          ivAvatar, ivEditAttachment, ivEditClose, ivForwardAttachment, ivForwardClose,
          ivMentionNewMessageCount, ivNewMessageCount, ivPinMiniature, ivReplyClose, ivReturnToCall,
          ivTypeRoom, llActionStatus, llChatHeader, llChatinfo, llPinnedMessage, llPinnedToolbar,
          llToolbarText, loadingMessages, messages, pbUploading, replySeparator, rlForward,
          rlLicenseWarning, rlNoConnection, rlPinnedButtons, rlPinnedIcon, rlReply, rlReturnToCall,
          rlSearchResult, rlSending, rlToolbarSearch, rlUsersForMention, rvAttachedFiles,
          rvMessages, rvParticipants, rvUsersForMention, toolbar, tvEditMessageSubtitle,
          tvEditMessageTitle, tvForwardSubtitle, tvForwardTitle, tvGuestRestriction,
          tvLicenseWarning, tvMentionNewMessageCount, tvMentionOldMessageCount, tvNewMessageCount,
          tvNoConnection, tvOldMessageCount, tvPinnedMessageText, tvPinnedMessageTitle,
          tvReplyMessageSubtitle, tvReplyMessageTitle, tvReturnToCall, tvReturnToCallTimer,
          tvSearchResultText, tvSearchShowAs, tvSearchUser, tvSearchUserPrefix,
          tvSelectedMessagesCounter, tvSubtitle, tvTitle, tvTypingName, tvWaitingForJoinApprove,
          vPinnedEntry1, vPinnedEntry2, vPinnedEntry3, vPinnedEntry4, vPinnedEntry5,
          viewCurrentAudio);
    }
    // Reached only through a break, so id holds the first id that found no view. getResourceName
    // turns it into the full resource name, which has the form package:id/entry, for use in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with btn_copy missing, the message is "Missing required view with ID: " followed by
    // the package-qualified name of that id, ending in id/btn_copy. NullPointerException is
    // thrown, not a layout-specific exception, so callers that catch errors from bind must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
