/*
 * Wraps the inflated item_message_text_right layout in one object that holds a typed, final
 * reference to each required view, so callers do not look views up themselves. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds each child by ID in a fixed
 * order and binds the two included layouts through their own binding classes. It then calls the
 * private constructor. If any ID is absent, bind throws a NullPointerException that names the
 * first missing ID, so a binding that is returned has every field set.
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

/**
 * One final reference per required view of the layout. Instances come only from bind, so code
 * holding one can use any field without a null check.
 */
public final class ItemMessageTextRightBinding implements ViewBinding {
  /**
   * Outer view of the inflated layout; bind stores this same object in parentView as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  /**
   * Wraps the included reactions layout in its own binding, so its inner views are reached through
   * this field rather than found here. That binding's bind runs inside this class's bind and can
   * throw for views missing from the included layout.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final RelativeLayout layoutReplyMessage;

  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final LinearLayout llMainContentMessage;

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
   * Not found by ID: it is rootView cast to LinearLayout, so parentView and getRoot() are the same
   * object in every instance.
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

  /**
   * Private so that every instance passes through bind's checks; it only stores its arguments and
   * checks none of them.
   */
  private ItemMessageTextRightBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout content,
      @NonNull LinearLayout contentContainer, @NonNull View emptySpace,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivPinned, @NonNull RelativeLayout layoutReplyMessage,
      @NonNull LinkPreview linkPreview, @NonNull LinearLayout llMainContentMessage,
      @NonNull View marginEnd, @NonNull CustomTextView messageStatus,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull ProgressBar pbSending, @NonNull LinearLayout replyMessageSeparator,
      @NonNull LinearLayout replyMessageSeparator1, @NonNull TextView replyMessageSubtitle,
      @NonNull TextView replyMessageTitle, @NonNull RelativeLayout rl1, @NonNull TextView time,
      @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.layoutReplyMessage = layoutReplyMessage;
    this.linkPreview = linkPreview;
    this.llMainContentMessage = llMainContentMessage;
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

  /**
   * With a null parent the inflater has no container to turn the root's layout_* attributes into
   * layout params, so those attributes take no effect until the caller adds the view to a
   * container.
   */
  @NonNull
  public static ItemMessageTextRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static ItemMessageTextRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root and never
    // parent. parent, when given, only supplies layout params. bind relies on this: it casts the
    // returned view to LinearLayout and searches under it.
    View root = inflater.inflate(R.layout.item_message_text_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is assigned to a typed local, so a view found under a matching ID but of
   * another class throws ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static ItemMessageTextRightBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // IDs are tried in the same order as the fields, and only the first absent one is reported
    // even when several are missing.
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

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      // Here only the included root's presence is checked; the sub-binding resolves its children.
      // A failure inside it propagates out of this bind before any later ID is tried.
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      // Example: if include_thread were absent, the four lookups above succeed, id becomes
      // R.id.include_thread, the null check breaks out, and the exception names include_thread.
      id = R.id.include_thread;
      View includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }
      IncludeThreadBinding binding_includeThread = IncludeThreadBinding.bind(includeThread);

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

      id = R.id.link_preview;
      LinkPreview linkPreview = ViewBindings.findChildViewById(rootView, id);
      if (linkPreview == null) {
        break missingId;
      }

      id = R.id.ll_main_content_message;
      LinearLayout llMainContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMainContentMessage == null) {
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

      // Reuses rootView instead of searching for a child. A root that is not a LinearLayout throws
      // ClassCastException at this point, after the earlier lookups have already run.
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

      // Reached only when every lookup above returned a view, so no argument is null; rootView is
      // cast once more for the root field.
      return new ItemMessageTextRightBinding((LinearLayout) rootView, content, contentContainer,
          emptySpace, binding_includeReactions, binding_includeThread, ivPinned, layoutReplyMessage,
          linkPreview, llMainContentMessage, marginEnd, messageStatus, messageStatusView,
          myContentRL, notDeliverd, parentView, pbSending, replyMessageSeparator,
          replyMessageSeparator1, replyMessageSubtitle, replyMessageTitle, rl1, time, tvMessage,
          wholeContent);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry,
    // which makes the message usable. It throws Resources.NotFoundException for an ID these
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it. Since the lookups depend only
    // on the layout, a layout lacking a required ID fails the same way on every bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
