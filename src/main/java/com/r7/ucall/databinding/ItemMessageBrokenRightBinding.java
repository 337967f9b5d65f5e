/*
 * Holds a typed reference to each view with an id in the item_message_broken_right layout, so
 * callers reach them without repeated lookups. Callers use inflate, which builds the view tree and
 * passes its root to bind, or they call bind directly on a tree that already exists. bind finds
 * each view by id under the root and hands them all to the private constructor. The root must be a
 * LinearLayout and serves as both getRoot and parentView. If any id is not found, bind throws
 * instead of returning a partly filled object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.MessageStatusView;

/**
 * Instances come only from bind, since the constructor is private; every field is final and set
 * once there, so the references stay fixed for the object's life.
 */
public final class ItemMessageBrokenRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final View marginEnd;

  @NonNull
  public final CustomTextView messageStatus;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is the very view getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final ProgressBar pbSending;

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
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  private ItemMessageBrokenRightBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout content,
      @NonNull LinearLayout contentContainer, @NonNull View emptySpace, @NonNull ImageView ivPinned,
      @NonNull RelativeLayout layoutReplyMessage, @NonNull View marginEnd,
      @NonNull CustomTextView messageStatus, @NonNull MessageStatusView messageStatusView,
      @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
      @NonNull LinearLayout parentView, @NonNull ProgressBar pbSending,
      @NonNull LinearLayout replyMessageSeparator, @NonNull LinearLayout replyMessageSeparator1,
      @NonNull TextView replyMessageSubtitle, @NonNull TextView replyMessageTitle,
      @NonNull RelativeLayout rl1, @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.ivPinned = ivPinned;
    this.layoutReplyMessage = layoutReplyMessage;
    this.marginEnd = marginEnd;
    this.messageStatus = messageStatus;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbSending = pbSending;
    this.replyMessageSeparator = replyMessageSeparator;
    this.replyMessageSeparator1 = replyMessageSeparator1;
    this.replyMessageSubtitle = replyMessageSubtitle;
    this.replyMessageTitle = replyMessageTitle;
    this.rl1 = rl1;
    this.time = time;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBrokenRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBrokenRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it;
    // attachToRoot stays false because attaching here would make inflate return the parent, and
    // bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.item_message_broken_right, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException on addView, so a
    // parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBrokenRightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.margin_end;
      View marginEnd = ViewBindings.findChildViewById(rootView, id);
      if (marginEnd == null) {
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

      id = R.id.myContentRL;
      LinearLayout myContentRL = ViewBindings.findChildViewById(rootView, id);
      if (myContentRL == null) {
        break missingId;
      }

      id = R.id.notDeliverd;
      ImageView notDeliverd = ViewBindings.findChildViewById(rootView, id);
      if (notDeliverd == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a LinearLayout throws
      // ClassCastException here, after the earlier lookups have already passed.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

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

      id = R.id.whole_content;
      LinearLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument meets the constructor's
      // non-null annotations.
      return new ItemMessageBrokenRightBinding((LinearLayout) rootView, content, contentContainer,
          emptySpace, ivPinned, layoutReplyMessage, marginEnd, messageStatus, messageStatusView,
          myContentRL, notDeliverd, parentView, pbSending, replyMessageSeparator,
          replyMessageSeparator1, replyMessageSubtitle, replyMessageTitle, rl1, time, tvMessage,
          wholeContent);
    }
    // Turns the stored numeric id into its full resource name, of the form package:id/entry, so
    // the message names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout that lacks a required view shows up only at run time,
    // when binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
