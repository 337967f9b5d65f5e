/*
 * Binds the item_message_text_left layout to typed, non-null view references, including two
 * included sub-layouts that get their own nested bindings. The inflate overloads only create the
 * view tree and delegate to bind. bind walks the required ids in a fixed order and stops at the
 * first one that is absent. It then throws with that id's resource name, so a partly built binding
 * is never returned. When every lookup succeeds, bind calls the private constructor once. The
 * fields are final and stay tied to that single tree. parentView is not looked up by id; it is the
 * root itself, the same object getRoot returns.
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
import com.r7.ucall.widget.link_preview.LinkPreview;

public final class ItemMessageTextLeftBinding implements ViewBinding {
  /**
   * Root of the bound tree, taken from the view handed to bind and cast to LinearLayout.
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

  /**
   * Wraps the view found under include_reactions; the included layout's children are reached
   * through this nested binding, not through fields here.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  /**
   * Built the same way as includeReactions but from include_thread, which bind looks up only after
   * include_reactions is found.
   */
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
  public final View marginStart;

  @NonNull
  public final CustomTextView messageStatus;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root by cast instead
   * of a lookup.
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
  public final View selectedView;

  @NonNull
  public final CheckBox selectionCb;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Private so that bind is the only entry point, and bind calls it only after all required views
   * are found and both nested bindings exist.
   */
  private ItemMessageTextLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull RelativeLayout layoutReplyMessage, @NonNull LinkPreview linkPreview,
      @NonNull LinearLayout llMainContentMessage, @NonNull View marginStart,
      @NonNull CustomTextView messageStatus, @NonNull MessageStatusView messageStatusView,
      @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView,
      @NonNull LinearLayout replyMessageSeparator, @NonNull LinearLayout replyMessageSeparator1,
      @NonNull TextView replyMessageSubtitle, @NonNull TextView replyMessageTitle,
      @NonNull RelativeLayout rl1, @NonNull View selectedView, @NonNull CheckBox selectionCb,
      @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent, @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.layoutReplyMessage = layoutReplyMessage;
    this.linkPreview = linkPreview;
    this.llMainContentMessage = llMainContentMessage;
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
    this.selectedView = selectedView;
    this.selectionCb = selectionCb;
    this.time = time;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, narrowing the ViewBinding return type so callers can
    // use LinearLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static ItemMessageTextLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until some
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageTextLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params while leaving attachment to
    // the check below; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_message_text_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a missing id throws even after
    // the view was added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids; a root that is not a LinearLayout
   * throws ClassCastException once the lookups reach the parentView step.
   */
  @NonNull
  public static ItemMessageTextLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so when a check breaks out, id still holds the view
    // that was missing. The order decides which id is reported: if both avatar and tv_message are
    // absent, avatar is reported and later ids are never looked up.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches rootView's descendants. Its generic result is cast to the
      // variable's type on assignment, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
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

      id = R.id.include_reactions;
      View include_reactions = ViewBindings.findChildViewById(rootView, id);
      if (include_reactions == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so it is never given null; its own
      // lookups run before include_thread is checked.
      IncludeReactionsBinding includeReactions = IncludeReactionsBinding.bind(include_reactions);

      id = R.id.include_thread;
      View include_thread = ViewBindings.findChildViewById(rootView, id);
      if (include_thread == null) {
        break missingId;
      }
      // Built only after include_thread is found, following the same pattern as the reactions
      // binding.
      IncludeThreadBinding includeThread = IncludeThreadBinding.bind(include_thread);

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

      // Sits between name and replyMessageSeparator in the order, so a wrong root type surfaces
      // here before any later id can be reported as missing.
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

      id = R.id.selectedView;
      View selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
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

      // Reached only when every lookup succeeded. The root is passed twice, as rootView and
      // parentView, so both fields name one object.
      return new ItemMessageTextLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, includeReactions, includeThread, ivPinned,
          layoutReplyMessage, linkPreview, llMainContentMessage, marginStart, messageStatus,
          messageStatusView, name, parentView, replyMessageSeparator, replyMessageSeparator1,
          replyMessageSubtitle, replyMessageTitle, rl1, selectedView, selectionCb, time, tvMessage,
          wholeContent, youContentRL);
    }
    // getResourceName turns the saved integer into its package:type/entry form, such as
    // "<package>:id/tv_message", so the message names the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
