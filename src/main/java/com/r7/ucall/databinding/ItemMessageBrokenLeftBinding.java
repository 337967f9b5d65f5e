/*
 * Holds typed references to the views of the left-hand broken-message row, inflated from
 * R.layout.item_message_broken_left. inflate builds the view tree and passes it to bind. bind
 * looks up each required child id under the root in a fixed order and then calls the private
 * constructor with all of them. Every field is a plain view here, with no nested bindings for
 * included layouts. A missing id ends bind with a NullPointerException naming the first absent
 * view, and parentView is the root LinearLayout itself.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Every field is final and set once by the private constructor, so an instance always refers to
 * the one view tree given to bind.
 */
public final class ItemMessageBrokenLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind assigns the avatar lookup straight to CustomAvatarView, so the element with that id must
   * be of that type or the assignment throws ClassCastException.
   */
  @NonNull
  public final CustomAvatarView avatar;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final RelativeLayout layoutReplyMessage;

  @NonNull
  public final View marginStart;

  /**
   * A text view for message_status, separate from messageStatusView below; both ids are looked up,
   * and the absence of either one fails bind.
   */
  @NonNull
  public final CustomTextView messageStatus;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * The root cast to LinearLayout, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout parentView;

  /**
   * Both separator views, replyMessageSeparator and replyMessageSeparator1, are required: bind
   * fails if either is missing, even though they share one name stem.
   */
  @NonNull
  public final LinearLayout replyMessageSeparator;

  @NonNull
  public final LinearLayout replyMessageSeparator1;

  @NonNull
  public final TextView replyMessageSubtitle;

  @NonNull
  public final TextView replyMessageTitle;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final CheckBox selectionCb;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final View vSeparator;

  @NonNull
  public final LinearLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Private, so bind is the only way to build an instance, and it reaches this call only once all
   * lookups are non-null; no checks happen here.
   */
  private ItemMessageBrokenLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull ImageView ivPinned,
      @NonNull RelativeLayout layoutReplyMessage, @NonNull View marginStart,
      @NonNull CustomTextView messageStatus, @NonNull MessageStatusView messageStatusView,
      @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView,
      @NonNull LinearLayout replyMessageSeparator, @NonNull LinearLayout replyMessageSeparator1,
      @NonNull TextView replyMessageSubtitle, @NonNull TextView replyMessageTitle,
      @NonNull RelativeLayout rl1, @NonNull CheckBox selectionCb, @NonNull TextView time,
      @NonNull TextViewNoUnderline tvMessage, @NonNull View vSeparator,
      @NonNull LinearLayout wholeContent, @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.ivPinned = ivPinned;
    this.layoutReplyMessage = layoutReplyMessage;
    this.marginStart = marginStart;
    this.messageStatus = messageStatus;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.parentView = parentView;
    this.replyMessageSeparator = replyMessageSeparator;
    this.replyMessageSeparator1 = replyMessageSeparator1;
    this.replyMessageSubtitle = replyMessageSubtitle;
    this.replyMessageTitle = replyMessageTitle;
    this.rl1 = rl1;
    this.selectionCb = selectionCb;
    this.time = time;
    this.tvMessage = tvMessage;
    this.vSeparator = vSeparator;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBrokenLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBrokenLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params, and the root is added to it by
    // hand below when attachToParent is true; in that case a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_message_broken_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored in id before its lookup, so a break carries the failing id out of the block.
   * Example: if both name and youContentRL are absent, name is checked first, so the error reports
   * name.
   */
  @NonNull
  public static ItemMessageBrokenLeftBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      CustomAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.iv_pinned;
      ImageView ivPinned = ViewBindings.findChildViewById(rootView, id);
      if (ivPinned == null) {
        break missingId;
      }

      id = R.id.layoutReplyMessage;
      RelativeLayout layoutReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyMessage == null) {
        break missingId;
      }

      id = R.id.margin_start;
      View marginStart = ViewBindings.findChildViewById(rootView, id);
      if (marginStart == null) {
        break missingId;
      }

      id = R.id.message_status;
      CustomTextView messageStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageStatus == null) {
        break missingId;
      }

      id = R.id.message_status_view;
      MessageStatusView messageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusView == null) {
        break missingId;
      }

      id = R.id.name;
      CustomBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so it needs no null check; a root that is not a
      // LinearLayout throws ClassCastException here, before the later ids are checked.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.replyMessageSeparator;
      LinearLayout replyMessageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageSeparator == null) {
        break missingId;
      }

      id = R.id.replyMessageSeparator1;
      LinearLayout replyMessageSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageSeparator1 == null) {
        break missingId;
      }

      id = R.id.replyMessageSubtitle;
      TextView replyMessageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageSubtitle == null) {
        break missingId;
      }

      id = R.id.replyMessageTitle;
      TextView replyMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageTitle == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.selection_cb;
      CheckBox selectionCb = ViewBindings.findChildViewById(rootView, id);
      if (selectionCb == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextViewNoUnderline tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      id = R.id.whole_content;
      LinearLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      id = R.id.youContentRL;
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // rootView is cast again for the constructor, so the private rootView field and parentView
      // hold the same object.
      return new ItemMessageBrokenLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, ivPinned, layoutReplyMessage, marginStart,
          messageStatus, messageStatusView, name, parentView, replyMessageSeparator,
          replyMessageSeparator1, replyMessageSubtitle, replyMessageTitle, rl1, selectionCb, time,
          tvMessage, vSeparator, wholeContent, youContentRL);
    }
    // getResourceName maps the stored id to its package:type/entry name, so the message shows
    // which layout entry is missing instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
