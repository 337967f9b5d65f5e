/*
 * Gives typed, final references to the child views of the item_message_forwarded_left layout,
 * including a CustomAvatarView and three included sub-layouts. inflate creates the view tree and
 * passes its root to bind. bind looks up each required child by id, builds nested bindings for the
 * message-actions, reactions and thread includes, and hands everything to the private constructor.
 * A missing view ends binding with a NullPointerException naming its resource, so no field of a
 * built instance is null.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemMessageForwardedLeftBinding implements ViewBinding {
  /**
   * Same object as parentView, because bind passes the cast root for both.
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

  /**
   * Built by IncludeMessageActionsBinding.bind from the view with id include_message_actions, so
   * its own children are checked inside that call.
   */
  @NonNull
  public final IncludeMessageActionsBinding includeMessageActions;

  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final LinearLayout llMainContentMessage;

  @NonNull
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView time;

  /**
   * In this layout the view is a ConstraintLayout; if the view found under whole_content has
   * another type, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded.
   */
  private ItemMessageForwardedLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull IncludeMessageActionsBinding includeMessageActions,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivPinned, @NonNull LinearLayout llMainContentMessage,
      @NonNull View marginStart, @NonNull MessageStatusView messageStatusView,
      @NonNull LinearLayout parentView, @NonNull RelativeLayout rl1, @NonNull TextView time,
      @NonNull ConstraintLayout wholeContent, @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.includeMessageActions = includeMessageActions;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.llMainContentMessage = llMainContentMessage;
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.parentView = parentView;
    this.rl1 = rl1;
    this.time = time;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-based layout parameters and the caller
   * must attach it.
   */
  @NonNull
  public static ItemMessageForwardedLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static ItemMessageForwardedLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept false and attached by hand, so the call returns the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_message_forwarded_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the casts for parentView and the constructor throw
   * ClassCastException. Children are searched among its descendants.
   */
  @NonNull
  public static ItemMessageForwardedLeftBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one
    // leaves the block and is reported by its resource name.
    int id;
    // The lookup order decides which id is reported. avatar comes first, so a tree without it
    // breaks out with id equal to R.id.avatar before any other view is checked.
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

      id = R.id.include_message_actions;
      View includeMessageActions = ViewBindings.findChildViewById(rootView, id);
      if (includeMessageActions == null) {
        break missingId;
      }
      // The three include bindings are built in order (actions, reactions, thread), each before
      // the next lookup, so an error inside an earlier sub-layout surfaces first.
      IncludeMessageActionsBinding binding_includeMessageActions = IncludeMessageActionsBinding.bind(includeMessageActions);

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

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

      id = R.id.message_status_view;
      MessageStatusView messageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusView == null) {
        break missingId;
      }

      // The root itself, cast without a null or id check; a root of another type fails here rather
      // than with the missing-id message.
      LinearLayout parentView = (LinearLayout) rootView;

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

      id = R.id.whole_content;
      ConstraintLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      id = R.id.youContentRL;
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // Reached only if no break happened; the cast root fills both the root and the parentView
      // slots.
      return new ItemMessageForwardedLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, binding_includeMessageActions, binding_includeReactions,
          binding_includeThread, ivPinned, llMainContentMessage, marginStart, messageStatusView,
          parentView, rl1, time, wholeContent, youContentRL);
    }
    // id still holds the failed lookup; getResourceName throws Resources.NotFoundException if it
    // is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
