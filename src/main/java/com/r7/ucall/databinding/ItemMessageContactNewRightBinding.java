/*
 * Gives typed access to the views of the item_message_contact_new_right layout, including three
 * included sub-layouts exposed as nested binding objects. Callers use inflate, which builds the
 * tree and passes its root to bind, or they call bind on an existing tree. bind searches by id
 * under the root, hands each include's root to that sub-layout's bind, and passes everything to
 * the private constructor. The root must be a LinearLayout. If a required id is absent, bind
 * throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.MessageStatusView;

/**
 * The private constructor makes bind the only way to get an instance; the final fields keep the
 * views found at that moment.
 */
public final class ItemMessageContactNewRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  /**
   * Holds the binding for the included reactions sub-layout; its views are reached through this
   * object's own fields.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeRepliedMessageBinding includeRepliedMessage;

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

  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout wholeContent;

  private ItemMessageContactNewRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeRepliedMessageBinding includeRepliedMessage,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull LinearLayout llMainContentMessage, @NonNull View marginEnd,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull RelativeLayout rl1, @NonNull TextView time, @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeRepliedMessage = includeRepliedMessage;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.llMainContentMessage = llMainContentMessage;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.rl1 = rl1;
    this.time = time;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageContactNewRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attach; the root then gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageContactNewRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that inflate returns the layout's own root for bind; the
    // parent is still passed so that layout params can be built for the root.
    View root = inflater.inflate(R.layout.item_message_contact_new_right, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageContactNewRightBinding bind(@NonNull View rootView) {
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

      id = R.id.include_reactions;
      // Only the include's root goes through the missingId check; its inner views are checked by
      // IncludeReactionsBinding.bind, not by this method's error path.
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      id = R.id.include_replied_message;
      View includeRepliedMessage = ViewBindings.findChildViewById(rootView, id);
      if (includeRepliedMessage == null) {
        break missingId;
      }
      IncludeRepliedMessageBinding binding_includeRepliedMessage = IncludeRepliedMessageBinding.bind(includeRepliedMessage);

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

      // Not an id lookup; a root of any other type than LinearLayout fails here with
      // ClassCastException.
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
      LinearLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      return new ItemMessageContactNewRightBinding((LinearLayout) rootView, content,
          contentContainer, emptySpace, binding_includeReactions, binding_includeRepliedMessage,
          binding_includeThread, ivPinned, llMainContentMessage, marginEnd, messageStatusView,
          myContentRL, notDeliverd, parentView, rl1, time, wholeContent);
    }
    // Resolves the failing id to its full resource name, package:id/entry, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
