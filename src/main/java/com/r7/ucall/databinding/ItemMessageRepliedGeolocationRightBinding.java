/*
 * Inflates or wraps the item_message_replied_geolocation_right layout and exposes each of its
 * required views as a typed final field, so callers skip repeated id lookups. Both inflate
 * overloads end in bind, the only place an instance is built. bind finds every view by id in a
 * fixed order, binds the three included sub-layouts through their own binding classes, and passes
 * everything to the private constructor. A layout lacking any required id fails at once with a
 * NullPointerException naming that id, rather than giving a half-filled binding.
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
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.RoundishMapView;

/**
 * The constructor is private, so instances come only from bind; all fields are final references
 * into one inflated view tree and never change afterwards.
 */
public final class ItemMessageRepliedGeolocationRightBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and handed out through getRoot, and it is the same
   * object that parentView holds.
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
   * Held as a nested binding rather than a plain View, so the included reactions layout's children
   * are reached through this object's own fields.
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
  public final LinearLayout llMessageContent;

  @NonNull
  public final TextView mappoint;

  @NonNull
  public final RoundishMapView mapview;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Not found by id: bind casts the root itself to LinearLayout and stores it here, so parentView
   * and getRoot() return the same view.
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

  private ItemMessageRepliedGeolocationRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeRepliedMessageBinding includeRepliedMessage,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull LinearLayout llMessageContent, @NonNull TextView mappoint,
      @NonNull RoundishMapView mapview, @NonNull View marginEnd,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull ProgressBar pbSending, @NonNull RelativeLayout rl1, @NonNull TextView time,
      @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeRepliedMessage = includeRepliedMessage;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.llMessageContent = llMessageContent;
    this.mappoint = mappoint;
    this.mapview = mapview;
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

  @NonNull
  public static ItemMessageRepliedGeolocationRightBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
    // until some parent later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageRepliedGeolocationRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams suited to that parent
    // while leaving the adding to the step below; attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.item_message_replied_geolocation_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageRepliedGeolocationRightBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // with its id so the error below can name it.
    int id;
    missingId: {
      // id is overwritten before each lookup, so at a break it holds exactly the id that failed; a
      // missing mapview, for example, leaves id equal to R.id.mapview and the later views are
      // never searched.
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
      // Runs only once the include's root view exists; the nested bind then resolves that
      // include's own children.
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

      id = R.id.ll_message_content;
      LinearLayout llMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (llMessageContent == null) {
        break missingId;
      }

      id = R.id.mappoint;
      TextView mappoint = ViewBindings.findChildViewById(rootView, id);
      if (mappoint == null) {
        break missingId;
      }

      id = R.id.mapview;
      RoundishMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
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

      // The cast throws ClassCastException if the inflated root is not a LinearLayout; no null
      // check is needed because rootView is the argument itself.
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

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field.
      return new ItemMessageRepliedGeolocationRightBinding((LinearLayout) rootView, content,
          contentContainer, emptySpace, binding_includeReactions, binding_includeRepliedMessage,
          binding_includeThread, ivPinned, llMessageContent, mappoint, mapview, marginEnd,
          messageStatusView, myContentRL, notDeliverd, parentView, pbSending, rl1, time,
          wholeContent);
    }
    // getResourceName yields the full package:id/name form, so an absent time view gives a message
    // ending in id/time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
