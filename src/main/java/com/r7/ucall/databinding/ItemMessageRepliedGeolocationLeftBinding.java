/*
 * Binds the item_message_replied_geolocation_left layout: either inflate overload inflates it and
 * passes the root to bind, and bind can also be called on an existing root. bind fetches every
 * required child by resource ID in a fixed sequence, wraps the three included sub-layouts
 * (reactions, replied message, thread) in their own binding objects, and hands all of them to the
 * private constructor. The resulting object exposes those views as public final fields and the
 * root through getRoot. Binding fails with an exception when any listed ID is absent or when the
 * root is not a LinearLayout.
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
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.RoundishMapView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Each instance is built once by bind and only stores references; the fields never change
 * afterwards and none of them is null.
 */
public final class ItemMessageRepliedGeolocationLeftBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same root in parentView as well.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic, so the result is cast to CustomAvatarView at the assignment in
   * bind; a view with this ID of another class fails there with ClassCastException.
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

  /**
   * Holds a nested binding; the included view's own children were already resolved by
   * IncludeReactionsBinding.bind when this object was made.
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
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * Filled from the root itself, not from an ID lookup, so it is identical to the view getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final CheckBox selectionCb;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Only bind calls this, after every argument has been found, which is what keeps the non-null
   * fields non-null.
   */
  private ItemMessageRepliedGeolocationLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeRepliedMessageBinding includeRepliedMessage,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull LinearLayout llMessageContent, @NonNull TextView mappoint,
      @NonNull RoundishMapView mapview, @NonNull View marginStart,
      @NonNull MessageStatusView messageStatusView, @NonNull CustomBoldTextView name,
      @NonNull LinearLayout parentView, @NonNull RelativeLayout rl1,
      @NonNull CheckBox selectionCb, @NonNull TextView time, @NonNull LinearLayout wholeContent,
      @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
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
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.parentView = parentView;
    this.rl1 = rl1;
    this.selectionCb = selectionCb;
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
   * Shortcut with no parent and no attaching; the root is inflated without layout parameters from
   * any container.
   */
  @NonNull
  public static ItemMessageRepliedGeolocationLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageRepliedGeolocationLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always given to the inflater, and attaching is done separately below; when
    // attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_message_replied_geolocation_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps the same root that may have just been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemMessageRepliedGeolocationLeftBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported by its ID.
    int id;
    // Labelled block: a break skips straight to the error code after it, leaving in id the last ID
    // searched for; success returns from within the block.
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

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      // A missing view inside the included reactions layout makes this nested bind throw its own
      // exception, before the lookups that follow here run.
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

      id = R.id.name;
      CustomBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Unchecked cast; a root that is not a LinearLayout gives ClassCastException instead of the
      // missing-view error.
      LinearLayout parentView = (LinearLayout) rootView;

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

      return new ItemMessageRepliedGeolocationLeftBinding((LinearLayout) rootView, avatar,
          avatarContainer, content, contentContainer, emptySpace, binding_includeReactions,
          binding_includeRepliedMessage, binding_includeThread, ivPinned, llMessageContent, mappoint,
          mapview, marginStart, messageStatusView, name, parentView, rl1, selectionCb, time,
          wholeContent, youContentRL);
    }
    // Converts the failing ID to its full resource name for the message. For example, if only
    // youContentRL is absent, id still holds R.id.youContentRL at the break, and the message reads
    // "Missing required view with ID: " followed by the package name and ":id/youContentRL".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
