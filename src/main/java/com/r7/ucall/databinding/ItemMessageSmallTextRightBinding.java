/*
 * Binds the views of the item_message_small_text_right layout to typed final fields, some of them
 * widgets from this program's own widget and utils packages. inflate builds the tree and passes
 * its root to bind, which looks up each required child by ID in field order and builds the
 * binding. The root also serves as the parentView field, so that entry needs no lookup. Any absent
 * child aborts binding with an exception naming its ID.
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
import com.r7.ucall.widget.link_preview.LinkPreview;

public final class ItemMessageSmallTextRightBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also stored in parentView.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bottomCorner and topCorner are plain Views, so a widget of any class with those IDs passes
   * bind.
   */
  @NonNull
  public final View bottomCorner;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final RelativeLayout layoutReplyMessage;

  /**
   * The fields typed LinkPreview, CustomTextView, MessageStatusView and TextViewNoUnderline
   * require the layout to declare those classes, or subclasses, at their IDs; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final CustomTextView messageStatus;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Refers to the root view itself, not to a child found by ID.
   */
  @NonNull
  public final RelativeLayout parentView;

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
  public final View topCorner;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  /**
   * Reached only from bind after every lookup succeeded. Several adjacent parameters share a type,
   * such as the RelativeLayout and LinearLayout runs, so an argument swapped in the call would
   * compile but bind the wrong views.
   */
  private ItemMessageSmallTextRightBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomCorner, @NonNull RelativeLayout content,
      @NonNull RelativeLayout flContent, @NonNull RelativeLayout layoutReplyMessage,
      @NonNull LinkPreview linkPreview, @NonNull CustomTextView messageStatus,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull RelativeLayout parentView,
      @NonNull ProgressBar pbSending, @NonNull LinearLayout replyMessageSeparator,
      @NonNull LinearLayout replyMessageSeparator1, @NonNull TextView replyMessageSubtitle,
      @NonNull TextView replyMessageTitle, @NonNull RelativeLayout rl1, @NonNull TextView time,
      @NonNull View topCorner, @NonNull TextViewNoUnderline tvMessage) {
    this.rootView = rootView;
    this.bottomCorner = bottomCorner;
    this.content = content;
    this.flContent = flContent;
    this.layoutReplyMessage = layoutReplyMessage;
    this.linkPreview = linkPreview;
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
    this.topCorner = topCorner;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same RelativeLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ItemMessageSmallTextRightBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root's XML layout params are not resolved and the view is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageSmallTextRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the layout's root; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.item_message_small_text_right, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemMessageSmallTextRightBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so it still names the failed lookup after a break.
    int id;
    // The first null lookup breaks out to the exception and skips the rest. Example: if everything
    // up to messageStatusView is found but message_status_view is not, id stays
    // R.id.message_status_view, and the lookups from myContentRL onward never run.
    missingId: {
      id = R.id.bottom_corner;
      View bottomCorner = ViewBindings.findChildViewById(rootView, id);
      if (bottomCorner == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fl_content;
      RelativeLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layoutReplyMessage;
      RelativeLayout layoutReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyMessage == null) {
        break missingId;
      }

      id = R.id.link_preview;
      LinkPreview linkPreview = ViewBindings.findChildViewById(rootView, id);
      if (linkPreview == null) {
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

      // findChildViewById searches the root's children and their descendants, not the root, so
      // parentView is taken by casting the root directly. A root that is not a RelativeLayout
      // throws ClassCastException here, before the remaining lookups.
      RelativeLayout parentView = (RelativeLayout) rootView;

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

      id = R.id.top_corner;
      View topCorner = ViewBindings.findChildViewById(rootView, id);
      if (topCorner == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextViewNoUnderline tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casts the same root again, so rootView and parentView in the binding are one object.
      return new ItemMessageSmallTextRightBinding((RelativeLayout) rootView, bottomCorner, content,
          flContent, layoutReplyMessage, linkPreview, messageStatus, messageStatusView, myContentRL,
          notDeliverd, parentView, pbSending, replyMessageSeparator, replyMessageSeparator1,
          replyMessageSubtitle, replyMessageTitle, rl1, time, topCorner, tvMessage);
    }
    // Converts the ID of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException; the missing view is identified only in the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
