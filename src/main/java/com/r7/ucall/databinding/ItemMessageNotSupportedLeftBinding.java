/*
 * Binds the children of the item_message_not_supported_left layout to typed final fields,
 * including an avatar, a reply preview block and a selection checkbox. inflate inflates the layout
 * and hands the new root to bind, and bind can also be called on a root inflated elsewhere. bind
 * resolves each required child by id in a fixed order, takes parentView from the root itself, and
 * passes everything to the private constructor. If any required child is not found, bind throws an
 * exception that names the id instead of returning a binding.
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

public final class ItemMessageNotSupportedLeftBinding implements ViewBinding {
  /**
   * Root of the item and the value of getRoot; bind stores the same object in parentView.
   */
  @NonNull
  private final LinearLayout rootView;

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

  @NonNull
  public final CustomTextView messageStatus;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * Filled with the root view cast to LinearLayout rather than with a looked-up child, so it is
   * always the same object as getRoot().
   */
  @NonNull
  public final LinearLayout parentView;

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
   * Private; bind is the only caller and has already rejected every null, so the constructor only
   * assigns fields.
   */
  private ItemMessageNotSupportedLeftBinding(@NonNull LinearLayout rootView,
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

  /**
   * Shorthand for inflating with no parent and no attaching. Because there is no parent, the
   * root's layout_* attributes from the XML get no layout params to go into.
   */
  @NonNull
  public static ItemMessageNotSupportedLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new root is added through
   * parent.addView.
   */
  @NonNull
  public static ItemMessageNotSupportedLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the value returned is the new root and not parent, which is
    // what bind needs. parent is passed only so the inflater builds layout params that suit it.
    View root = inflater.inflate(R.layout.item_message_not_supported_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if every required child exists beneath rootView. rootView must itself
   * be a LinearLayout, or the casts for parentView and the root throw ClassCastException. If a
   * child is missing, a NullPointerException naming its id is thrown instead.
   */
  @NonNull
  public static ItemMessageNotSupportedLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each search, so breaking out of this block on a null leaves id naming
    // the missing view. The checks run in a fixed order, so only the first gap is reported. For
    // example, with layoutReplyMessage missing, the six lookups before it succeed, id becomes
    // R.id.layoutReplyMessage, and every later lookup is skipped.
    missingId: {
      id = R.id.avatar;
      // findChildViewById looks only beneath rootView, never at rootView itself, and yields null
      // when no descendant carries the id.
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

      // No lookup here: the root doubles as parentView, and id is not updated, so a failure cannot
      // be reported under this field.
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

      // Runs only after all lookups succeeded; the root is cast again, so the private root and
      // parentView hold one instance.
      return new ItemMessageNotSupportedLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, ivPinned, layoutReplyMessage, marginStart,
          messageStatus, messageStatusView, name, parentView, replyMessageSeparator,
          replyMessageSeparator1, replyMessageSubtitle, replyMessageTitle, rl1, selectionCb, time,
          tvMessage, vSeparator, wholeContent, youContentRL);
    }
    // Only a break reaches this point, so id still holds the first absent view; getResourceName
    // gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error surfaces as a NullPointerException, not as a layout-specific type, so callers
    // catching layout mismatches see this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
