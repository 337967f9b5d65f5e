/*
 * Binds the call-history-detail layout: it inflates or accepts a root ConstraintLayout and holds
 * twenty-nine of its views as typed final fields. Both inflate overloads delegate to bind. bind
 * looks the views up one by one and stops at the first that is missing, throwing a
 * NullPointerException with that id's resource name. Once bind returns, every field is non-null.
 * Each field's declared type is a requirement on the layout, because a view of another class at
 * that id fails with a ClassCastException during bind.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ActivityCallsHistoryDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout; bind casts the root to that type, so this
   * layout's top-level view must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCloseSelection;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnInfo;

  /**
   * Declared as a LinearLayout, so the view at cl_subtitle must be a LinearLayout whatever its id
   * suggests.
   */
  @NonNull
  public final LinearLayout clSubtitle;

  @NonNull
  public final RelativeLayout customTabSelection;

  /**
   * divider and divider3 are plain View fields, so any view class at those ids satisfies the
   * binding.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider3;

  @NonNull
  public final RecyclerView historyRV;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageButton ibBack;

  /**
   * Requires the app's CustomAvatarView at iv_avatar; a stock ImageView there would fail the cast
   * in bind.
   */
  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivReturnToCall;

  @NonNull
  public final ImageView ivTypeRoom;

  @NonNull
  public final RelativeLayout messages;

  @NonNull
  public final ProgressBar pbLoadingCallLogs;

  /**
   * Declared as a ConstraintLayout, so the layout must place a ConstraintLayout at rl_chatinfo.
   */
  @NonNull
  public final ConstraintLayout rlChatinfo;

  @NonNull
  public final RelativeLayout rlLicenseWarning;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlReturnToCall;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvLicenseWarning;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvReturnToCall;

  @NonNull
  public final TextView tvReturnToCallTimer;

  /**
   * Requires the app's CustomTextView at tv_selected_messages_counter, not only a plain TextView.
   */
  @NonNull
  public final CustomTextView tvSelectedMessagesCounter;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypingCount;

  @NonNull
  public final TextView tvTypingName;

  /**
   * Arguments are matched by position. Many of them share a type (several TextView, RelativeLayout
   * and ImageButton), so swapping two of them would still compile but would store the wrong views.
   * Argument order, assignment order and the order in bind's return must stay aligned.
   */
  private ActivityCallsHistoryDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCloseSelection, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnInfo, @NonNull LinearLayout clSubtitle,
      @NonNull RelativeLayout customTabSelection, @NonNull View divider, @NonNull View divider3,
      @NonNull RecyclerView historyRV, @NonNull ImageButton ibAudioCall,
      @NonNull ImageButton ibBack, @NonNull CustomAvatarView ivAvatar,
      @NonNull ImageView ivReturnToCall, @NonNull ImageView ivTypeRoom,
      @NonNull RelativeLayout messages, @NonNull ProgressBar pbLoadingCallLogs,
      @NonNull ConstraintLayout rlChatinfo, @NonNull RelativeLayout rlLicenseWarning,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlReturnToCall,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvLicenseWarning,
      @NonNull TextView tvNoConnection, @NonNull TextView tvReturnToCall,
      @NonNull TextView tvReturnToCallTimer,
      @NonNull CustomTextView tvSelectedMessagesCounter, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvTypingCount, @NonNull TextView tvTypingName) {
    this.rootView = rootView;
    this.btnCloseSelection = btnCloseSelection;
    this.btnDelete = btnDelete;
    this.btnInfo = btnInfo;
    this.clSubtitle = clSubtitle;
    this.customTabSelection = customTabSelection;
    this.divider = divider;
    this.divider3 = divider3;
    this.historyRV = historyRV;
    this.ibAudioCall = ibAudioCall;
    this.ibBack = ibBack;
    this.ivAvatar = ivAvatar;
    this.ivReturnToCall = ivReturnToCall;
    this.ivTypeRoom = ivTypeRoom;
    this.messages = messages;
    this.pbLoadingCallLogs = pbLoadingCallLogs;
    this.rlChatinfo = rlChatinfo;
    this.rlLicenseWarning = rlLicenseWarning;
    this.rlNoConnection = rlNoConnection;
    this.rlReturnToCall = rlReturnToCall;
    this.toolbar = toolbar;
    this.tvLicenseWarning = tvLicenseWarning;
    this.tvNoConnection = tvNoConnection;
    this.tvReturnToCall = tvReturnToCall;
    this.tvReturnToCallTimer = tvReturnToCallTimer;
    this.tvSelectedMessagesCounter = tvSelectedMessagesCounter;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTypingCount = tvTypingCount;
    this.tvTypingName = tvTypingName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallsHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static ActivityCallsHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater create layout params suited to
    // parent and still return the layout's own root. The root is attached manually below so that
    // bind receives the root itself.
    View root = inflater.inflate(R.layout.activity_calls_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains the activity_calls_history_detail ids, so it also
   * works on a view inflated by other means.
   */
  @NonNull
  public static ActivityCallsHistoryDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this block to the error path, so the twenty-nine lookups act
    // as an ordered checklist. The first absent id is the only one reported, and the lookups after
    // it are skipped.
    missingId: {
      id = R.id.btn_close_selection;
      ImageButton btnCloseSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSelection == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_info;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.cl_subtitle;
      LinearLayout clSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (clSubtitle == null) {
        break missingId;
      }

      id = R.id.custom_tab_selection;
      RelativeLayout customTabSelection = ViewBindings.findChildViewById(rootView, id);
      if (customTabSelection == null) {
        break missingId;
      }

      // Because divider is typed as View, this lookup fails only when the id is absent, never
      // because of the view's class.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.historyRV;
      RecyclerView historyRV = ViewBindings.findChildViewById(rootView, id);
      if (historyRV == null) {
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

      id = R.id.iv_avatar;
      // The result is assigned to CustomAvatarView through an unchecked generic return, so a
      // mismatched class shows up here as a ClassCastException, not as the missing-view error.
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      id = R.id.messages;
      RelativeLayout messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.pbLoadingCallLogs;
      ProgressBar pbLoadingCallLogs = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingCallLogs == null) {
        break missingId;
      }

      // A RelativeLayout or other class at rl_chatinfo would throw a ClassCastException at this
      // assignment, since the variable is a ConstraintLayout.
      id = R.id.rl_chatinfo;
      ConstraintLayout rlChatinfo = ViewBindings.findChildViewById(rootView, id);
      if (rlChatinfo == null) {
        break missingId;
      }

      id = R.id.rl_license_warning;
      RelativeLayout rlLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlLicenseWarning == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_return_to_call;
      RelativeLayout rlReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (rlReturnToCall == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_license_warning;
      TextView tvLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseWarning == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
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

      // The R.id.tv_title constant is also looked up by ActivityCallIncomingBinding. This causes
      // no clash, because each lookup searches only under the rootView passed to this bind.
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

      id = R.id.tv_typing_name;
      TextView tvTypingName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypingName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed; a root of another
      // class fails here with a ClassCastException.
      return new ActivityCallsHistoryDetailBinding((ConstraintLayout) rootView, btnCloseSelection,
          btnDelete, btnInfo, clSubtitle, customTabSelection, divider, divider3, historyRV,
          ibAudioCall, ibBack, ivAvatar, ivReturnToCall, ivTypeRoom, messages, pbLoadingCallLogs,
          rlChatinfo, rlLicenseWarning, rlNoConnection, rlReturnToCall, toolbar, tvLicenseWarning,
          tvNoConnection, tvReturnToCall, tvReturnToCallTimer, tvSelectedMessagesCounter,
          tvSubtitle, tvTitle, tvTypingCount, tvTypingName);
    }
    // id still holds the last lookup attempted, which is the one that failed; a missing
    // tv_typing_name gives a message ending in "id/tv_typing_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
