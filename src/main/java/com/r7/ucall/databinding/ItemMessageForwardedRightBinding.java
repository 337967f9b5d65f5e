/*
 * Gives typed, final references to the child views of the item_message_forwarded_right layout,
 * including a sending ProgressBar and three included sub-layouts. Calls run from inflate to bind
 * to the private constructor. bind resolves each child by id in a fixed order and wraps each
 * include in its own binding. At the first missing view it throws a NullPointerException naming
 * that resource, so a built instance has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.MessageStatusView;

public final class ItemMessageForwardedRightBinding implements ViewBinding {
  /**
   * Same object as parentView; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  /**
   * A ConstraintLayout here; a view of another type under content_container makes the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Bound from the view with id include_msg_actions, using the same IncludeMessageActionsBinding
   * class that the left-side binding applies to include_message_actions.
   */
  @NonNull
  public final IncludeMessageActionsBinding includeMsgActions;

  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final LinearLayout llMainContentMessage;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * The root itself, not a child found by id.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ItemMessageForwardedRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull ConstraintLayout contentContainer,
      @NonNull IncludeMessageActionsBinding includeMsgActions,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivPinned, @NonNull LinearLayout llMainContentMessage,
      @NonNull View marginEnd, @NonNull MessageStatusView messageStatusView,
      @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
      @NonNull LinearLayout parentView, @NonNull ProgressBar pbSending,
      @NonNull RelativeLayout rl1, @NonNull TextView time, @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.includeMsgActions = includeMsgActions;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.llMainContentMessage = llMainContentMessage;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.time = time;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and no parent-based layout parameters are
   * made for the root.
   */
  @NonNull
  public static ItemMessageForwardedRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly; a
   * given parent still shapes the root's layout parameters.
   */
  @NonNull
  public static ItemMessageForwardedRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the call returns the new root that bind needs rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_message_forwarded_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the casts for parentView and the constructor throw
   * ClassCastException. Each lookup searches its descendants.
   */
  @NonNull
  public static ItemMessageForwardedRightBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one
    // leaves the block and is reported by its resource name.
    int id;
    // whole_content is looked up last, so if only it is missing, every other view has been found
    // and all three nested bindings have been built before the break reports R.id.whole_content.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.include_msg_actions;
      View includeMsgActions = ViewBindings.findChildViewById(rootView, id);
      if (includeMsgActions == null) {
        break missingId;
      }
      // The nested binding is created immediately, so a failure inside the actions sub-layout
      // comes before the reactions and thread lookups.
      IncludeMessageActionsBinding binding_includeMsgActions = IncludeMessageActionsBinding.bind(includeMsgActions);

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

      id = R.id.margin_end;
      View marginEnd = ViewBindings.findChildViewById(rootView, id);
      if (marginEnd == null) {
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

      // A cast with no null or id check; a root of another type fails here with
      // ClassCastException.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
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

      id = R.id.whole_content;
      LinearLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded; the cast root is passed both as the root and as
      // parentView.
      return new ItemMessageForwardedRightBinding((LinearLayout) rootView, content, contentContainer,
          binding_includeMsgActions, binding_includeReactions, binding_includeThread, ivPinned,
          llMainContentMessage, marginEnd, messageStatusView, myContentRL, notDeliverd, parentView,
          pbSending, rl1, time, wholeContent);
    }
    // Converts the id of the failed lookup into its qualified resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
