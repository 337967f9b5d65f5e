/*
 * Binds the activity_chat_search layout to typed view fields. Either inflate builds the view tree
 * and hands its root to bind, or a caller passes an existing root to bind directly. bind looks up
 * each required child by id in a fixed order and gives all of them to the private constructor,
 * which only stores them. If a lookup finds nothing, bind stops at the first missing id and throws
 * NullPointerException naming that resource, so a partly filled binding is never returned. The
 * root must be a ConstraintLayout, and it is exposed twice: through getRoot and as the content
 * field.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;
import com.vanniktech.emoji.EmojiEditText;

/**
 * Holds final references to the chat search screen's views. They are fixed at creation, so a new
 * layout needs a new binding.
 */
public final class ActivityChatSearchBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. The same object is also stored in
   * content, because bind assigns the root itself to that field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clSubtitle;

  /**
   * Filled without any id lookup: bind casts the root to ConstraintLayout and stores it here, so
   * content and getRoot() refer to the same view.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  /**
   * Declared as the emoji library's EmojiEditText, so the view with id et_message must be that
   * class or a subclass. A plain EditText there makes bind fail with ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final EmojiEditText etMessage;

  @NonNull
  public final EditText etSearchText;

  @NonNull
  public final EditText etSearchUser;

  @NonNull
  public final ImageButton ibAttach;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ImageButton ibSearchFilterCalendar;

  @NonNull
  public final ImageButton ibSearchFilterUser;

  @NonNull
  public final ImageButton ibSend;

  @NonNull
  public final ImageButton ibStickers;

  /**
   * The avatar field has the app's CustomAvatarView type, so the lookup for iv_avatar casts to
   * that widget class.
   */
  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final LinearLayout llLeftButtons;

  @NonNull
  public final LinearLayout llToolbarBottom;

  @NonNull
  public final LinearLayout llToolbarInfo;

  @NonNull
  public final ProgressBar loadingMessages;

  @NonNull
  public final ConstraintLayout rlChatinfo;

  @NonNull
  public final ConstraintLayout rlSearchResult;

  @NonNull
  public final ConstraintLayout rlSending;

  /**
   * Declared as a LinearLayout despite the prefix. The declared type, not the name, decides which
   * cast bind applies to the view found for rl_toolbar_search.
   */
  @NonNull
  public final LinearLayout rlToolbarSearch;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final RelativeLayout toolbarTop;

  @NonNull
  public final TextView tvSearchResultText;

  @NonNull
  public final TextView tvSearchShowAs;

  @NonNull
  public final TextView tvSearchUser;

  @NonNull
  public final TextView tvSearchUserPrefix;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypingCount;

  @NonNull
  public final TextView tvTypingName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameters are positional, so adding a view means adding a field, a parameter, an
   * assignment, a lookup in bind and an argument in the same position.
   */
  private ActivityChatSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clSubtitle, @NonNull ConstraintLayout content, @NonNull View divider,
      @NonNull EmojiEditText etMessage, @NonNull EditText etSearchText,
      @NonNull EditText etSearchUser, @NonNull ImageButton ibAttach,
      @NonNull ImageButton ibAudioCall, @NonNull ImageButton ibBack, @NonNull ImageButton ibClose,
      @NonNull ImageButton ibSearch, @NonNull ImageButton ibSearchFilterCalendar,
      @NonNull ImageButton ibSearchFilterUser, @NonNull ImageButton ibSend,
      @NonNull ImageButton ibStickers, @NonNull CustomAvatarView ivAvatar,
      @NonNull LinearLayout llLeftButtons, @NonNull LinearLayout llToolbarBottom,
      @NonNull LinearLayout llToolbarInfo, @NonNull ProgressBar loadingMessages,
      @NonNull ConstraintLayout rlChatinfo, @NonNull ConstraintLayout rlSearchResult,
      @NonNull ConstraintLayout rlSending, @NonNull LinearLayout rlToolbarSearch,
      @NonNull RecyclerView rvMessages, @NonNull RecyclerView rvParticipants,
      @NonNull RelativeLayout toolbarTop, @NonNull TextView tvSearchResultText,
      @NonNull TextView tvSearchShowAs, @NonNull TextView tvSearchUser,
      @NonNull TextView tvSearchUserPrefix, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTypingCount, @NonNull TextView tvTypingName) {
    this.rootView = rootView;
    this.clSubtitle = clSubtitle;
    this.content = content;
    this.divider = divider;
    this.etMessage = etMessage;
    this.etSearchText = etSearchText;
    this.etSearchUser = etSearchUser;
    this.ibAttach = ibAttach;
    this.ibAudioCall = ibAudioCall;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.ibSearch = ibSearch;
    this.ibSearchFilterCalendar = ibSearchFilterCalendar;
    this.ibSearchFilterUser = ibSearchFilterUser;
    this.ibSend = ibSend;
    this.ibStickers = ibStickers;
    this.ivAvatar = ivAvatar;
    this.llLeftButtons = llLeftButtons;
    this.llToolbarBottom = llToolbarBottom;
    this.llToolbarInfo = llToolbarInfo;
    this.loadingMessages = loadingMessages;
    this.rlChatinfo = rlChatinfo;
    this.rlSearchResult = rlSearchResult;
    this.rlSending = rlSending;
    this.rlToolbarSearch = rlToolbarSearch;
    this.rvMessages = rvMessages;
    this.rvParticipants = rvParticipants;
    this.toolbarTop = toolbarTop;
    this.tvSearchResultText = tvSearchResultText;
    this.tvSearchShowAs = tvSearchShowAs;
    this.tvSearchUser = tvSearchUser;
    this.tvSearchUserPrefix = tvSearchUserPrefix;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTypingCount = tvTypingCount;
    this.tvTypingName = tvTypingName;
  }

  /**
   * Returns the ConstraintLayout that bind received, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent the inflated root gets no
   * parent-derived layout params and stays detached.
   */
  @NonNull
  public static ActivityChatSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced to add the view.
   */
  @NonNull
  public static ActivityChatSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater returns the layout's own root rather than
    // parent. Passing parent still lets the inflater build layout params from it.
    View root = inflater.inflate(R.layout.activity_chat_search, parent, false);
    // Attaching here, after inflation, adds the root to parent when asked while still keeping root
    // as the view that bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and builds the binding, or throws. Because the
   * lookups run in a fixed order, if several ids are absent only the first in that order is
   * reported; for example, a missing cl_subtitle is named before a missing divider.
   */
  @NonNull
  public static ActivityChatSearchBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; id then holds the id that was not found.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw below.
    // The block's normal exit is the return, so the code after it runs only on failure.
    missingId: {
      // Each step assigns id before the lookup. Swapping the two lines would make a failure report
      // the previous view's id.
      id = R.id.cl_subtitle;
      // findChildViewById is generic, so its result is cast to the variable's declared type. A
      // view with this id but of another class raises ClassCastException rather than leaving a
      // null.
      LinearLayout clSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (clSubtitle == null) {
        break missingId;
      }

      // The root is cast here after cl_subtitle was already found, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point rather than at the end.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_message;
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

      id = R.id.ib_send;
      ImageButton ibSend = ViewBindings.findChildViewById(rootView, id);
      if (ibSend == null) {
        break missingId;
      }

      id = R.id.ib_stickers;
      ImageButton ibStickers = ViewBindings.findChildViewById(rootView, id);
      if (ibStickers == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_left_buttons;
      LinearLayout llLeftButtons = ViewBindings.findChildViewById(rootView, id);
      if (llLeftButtons == null) {
        break missingId;
      }

      id = R.id.ll_toolbar_bottom;
      LinearLayout llToolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarBottom == null) {
        break missingId;
      }

      id = R.id.ll_toolbar_info;
      LinearLayout llToolbarInfo = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarInfo == null) {
        break missingId;
      }

      id = R.id.loadingMessages;
      ProgressBar loadingMessages = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessages == null) {
        break missingId;
      }

      id = R.id.rl_chatinfo;
      ConstraintLayout rlChatinfo = ViewBindings.findChildViewById(rootView, id);
      if (rlChatinfo == null) {
        break missingId;
      }

      id = R.id.rl_search_result;
      ConstraintLayout rlSearchResult = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.rv_messages;
      // The message list is typed RecyclerView, so the view with id rv_messages must be a
      // RecyclerView or a subclass.
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.toolbar_top;
      RelativeLayout toolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTop == null) {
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

      id = R.id.tv_typing_count;
      TextView tvTypingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTypingCount == null) {
        break missingId;
      }

      // Last lookup in the chain; the binding can be constructed only after this one succeeds too.
      id = R.id.tv_typing_name;
      TextView tvTypingName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypingName == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The arguments are positional and must keep
      // the constructor's parameter order, and content receives the root itself.
      return new ActivityChatSearchBinding((ConstraintLayout) rootView, clSubtitle, content,
          divider, etMessage, etSearchText, etSearchUser, ibAttach, ibAudioCall, ibBack, ibClose,
          ibSearch, ibSearchFilterCalendar, ibSearchFilterUser, ibSend, ibStickers, ivAvatar,
          llLeftButtons, llToolbarBottom, llToolbarInfo, loadingMessages, rlChatinfo,
          rlSearchResult, rlSending, rlToolbarSearch, rvMessages, rvParticipants, toolbarTop,
          tvSearchResultText, tvSearchShowAs, tvSearchUser, tvSearchUserPrefix, tvSubtitle, tvTitle,
          tvTypingCount, tvTypingName);
    }
    // Turns the numeric id left by the failed step into its resource name, in the form
    // package:id/entry. getResourceName throws Resources.NotFoundException instead if the id
    // cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, in keeping with the @NonNull return; a missing
    // rv_messages, for example, gives "Missing required view with ID: package:id/rv_messages".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
