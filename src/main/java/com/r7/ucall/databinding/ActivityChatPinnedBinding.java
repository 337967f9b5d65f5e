/*
 * Binds the activity_chat_pinned layout. inflate builds the tree and optionally attaches it, and
 * bind collects ten child views by id plus the root itself, which doubles as the content field.
 * The private constructor stores all eleven references, so an instance exists only when every
 * lookup succeeded; the first missing id makes bind throw. Callers reach the message list, avatar,
 * toolbar texts, unpin button and CurrentAudioView through the public fields.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.r7.ucall.R;
import com.r7.ucall.ui.chat.voice_messages.CurrentAudioView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ActivityChatPinnedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bottomScrim;

  @NonNull
  public final MaterialButton btnUnpinAllMessages;

  /**
   * Same object as rootView and getRoot, typed as ConstraintLayout; it is not a separate child.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final ConstraintLayout toolbarTop;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CurrentAudioView viewCurrentAudio;

  private ActivityChatPinnedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomScrim, @NonNull MaterialButton btnUnpinAllMessages,
      @NonNull ConstraintLayout content, @NonNull View divider, @NonNull ImageButton ibBack,
      @NonNull CustomAvatarView ivAvatar, @NonNull RecyclerView rvMessages,
      @NonNull ConstraintLayout toolbarTop, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull CurrentAudioView viewCurrentAudio) {
    this.rootView = rootView;
    this.bottomScrim = bottomScrim;
    this.btnUnpinAllMessages = btnUnpinAllMessages;
    this.content = content;
    this.divider = divider;
    this.ibBack = ibBack;
    this.ivAvatar = ivAvatar;
    this.rvMessages = rvMessages;
    this.toolbarTop = toolbarTop;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewCurrentAudio = viewCurrentAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatPinnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatPinnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; a given
    // parent supplies only layout params until it is attached below.
    View root = inflater.inflate(R.layout.activity_chat_pinned, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatPinnedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_scrim;
      View bottomScrim = ViewBindings.findChildViewById(rootView, id);
      if (bottomScrim == null) {
        break missingId;
      }

      id = R.id.btn_unpin_all_messages;
      MaterialButton btnUnpinAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (btnUnpinAllMessages == null) {
        break missingId;
      }

      // content is the root itself rather than a child; findChildViewById searches only the root's
      // descendants, so it is taken by cast instead of lookup, and a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.toolbar_top;
      ConstraintLayout toolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTop == null) {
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

      id = R.id.view_current_audio;
      CurrentAudioView viewCurrentAudio = ViewBindings.findChildViewById(rootView, id);
      if (viewCurrentAudio == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as content, so getRoot() and content return the
      // same ConstraintLayout.
      return new ActivityChatPinnedBinding((ConstraintLayout) rootView, bottomScrim,
          btnUnpinAllMessages, content, divider, ibBack, ivAvatar, rvMessages, toolbarTop,
          tvSubtitle, tvTitle, viewCurrentAudio);
    }
    // Example: with all views present except rv_messages, the checks through iv_avatar pass, id
    // holds R.id.rv_messages at the break, and the exception names that resource; toolbar_top and
    // later ids are not examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
