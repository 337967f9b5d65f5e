/*
 * Binds the views of the item_message_geolocation_left layout into one holder, so callers reach
 * each child through a typed field instead of repeated lookups. An instance is made either by
 * inflate, which builds the layout and passes its root to bind, or by calling bind on a view that
 * is already inflated. bind looks up the children by id and wraps the two included sub-layouts in
 * their own bindings. Only then does it call the private constructor. If a required child is
 * missing, bind throws a NullPointerException naming that id, so a holder is never built with a
 * null field.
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
 * Every field is final and set once by the constructor, so an instance stays tied to the single
 * view tree that bind received.
 */
public final class ItemMessageGeolocationLeftBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind takes it from the same argument as parentView, so
   * both fields refer to one object.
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
   * Holds a binding of the included sub-layout rather than a bare view, so the include's own
   * children are reached through this object's fields.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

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
   * Private, so every instance comes from bind and has passed its null checks; the constructor
   * itself only stores its arguments and checks nothing.
   */
  private ItemMessageGeolocationLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull TextView mappoint, @NonNull RoundishMapView mapview, @NonNull View marginStart,
      @NonNull MessageStatusView messageStatusView, @NonNull CustomBoldTextView name,
      @NonNull LinearLayout parentView, @NonNull RelativeLayout rl1, @NonNull CheckBox selectionCb,
      @NonNull TextView time, @NonNull LinearLayout wholeContent,
      @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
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
    // Returns the root handed to bind, which is the view a caller adds to a container when inflate
    // was told not to attach it.
    return rootView;
  }

  @NonNull
  public static ItemMessageGeolocationLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, and the returned
    // root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageGeolocationLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build matching
    // LayoutParams and returns the item root itself rather than parent; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.item_message_geolocation_left, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional addView, so if it throws, the view is left attached to parent
    // with no holder returned.
    return bind(root);
  }

  @NonNull
  public static ItemMessageGeolocationLeftBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several views are missing, only the first one in
      // this sequence is reported.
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
      // The include's root is checked for presence before its nested bind runs, and anything that
      // nested call throws propagates out of this method unchanged.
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

      // The root itself is used instead of a lookup, because findChildViewById searches only below
      // the root; the cast throws ClassCastException if the layout root is not a LinearLayout.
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

      // The second cast of rootView yields the same object as parentView, so getRoot() and
      // parentView return the same LinearLayout.
      return new ItemMessageGeolocationLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, binding_includeReactions, binding_includeThread,
          ivPinned, mappoint, mapview, marginStart, messageStatusView, name, parentView, rl1,
          selectionCb, time, wholeContent, youContentRL);
    }
    // This is reached only through a break, so id still holds the id whose lookup returned null;
    // getResourceName turns it into the readable package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
