/*
 * Gives typed access to the item_recent layout: twenty-eight descendant views found by id, plus
 * its ListItemLayout root exposed both through getRoot and as liRecent. The inflate overloads
 * inflate the layout and delegate to bind; bind can also take a view inflated elsewhere. bind
 * walks the ids in a fixed order, breaks out of a labeled block at the first lookup that returns
 * null and turns that id into a resource name for a NullPointerException. The private constructor
 * is called only after every lookup has succeeded, so all public fields of a returned instance are
 * non-null and final.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.listitem.ListItemLayout;
import com.google.android.material.listitem.ListItemRevealLayout;
import com.r7.ucall.R;
import com.r7.ucall.widget.ActionStatusView;
import com.r7.ucall.widget.SwipeableConstraintLayout;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemRecentBinding implements ViewBinding {
  @NonNull
  private final ListItemLayout rootView;

  @NonNull
  public final ActionStatusView actionStatus;

  @NonNull
  public final Barrier barrierRightIndicators;

  @NonNull
  public final SwipeableConstraintLayout clRecent;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageButton ibCancelCall;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final ImageView ivAttachement;

  /**
   * Same class as the imported CustomAvatarView that bind assigns to it.
   */
  @NonNull
  public final com.r7.ucall.widget.avatar.CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivFavoriteContact;

  @NonNull
  public final ImageView ivMention;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivNotsent;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final ImageView ivRoom;

  /**
   * Not found by lookup: it is the root view itself, so liRecent and getRoot() return one object.
   */
  @NonNull
  public final ListItemLayout liRecent;

  @NonNull
  public final ListItemRevealLayout lirRecent;

  @NonNull
  public final LinearLayout llContentMessage;

  @NonNull
  public final LinearLayout llLastMessage;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final ProgressBar pbActionLoading;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final ImageView selectionIndicator;

  @NonNull
  public final TextView tvActionText;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnreadCount;

  /**
   * Typed only as View, so any subtype-specific call needs a cast by the caller.
   */
  @NonNull
  public final View vMessageStatusSelector;

  /**
   * Private, so instances come only from bind, which passes non-null views; argument order must
   * match the call in bind, where rootView and liRecent are the same view.
   */
  private ItemRecentBinding(@NonNull ListItemLayout rootView,
      @NonNull ActionStatusView actionStatus, @NonNull Barrier barrierRightIndicators,
      @NonNull SwipeableConstraintLayout clRecent, @NonNull ImageButton ibAudioCall,
      @NonNull ImageButton ibCancelCall, @NonNull ImageView ivActionIcon,
      @NonNull ImageView ivAttachement,
      @NonNull com.r7.ucall.widget.avatar.CustomAvatarView ivAvatar,
      @NonNull ImageView ivFavoriteContact, @NonNull ImageView ivMention,
      @NonNull ImageView ivMute, @NonNull ImageView ivNotsent, @NonNull ImageView ivPin,
      @NonNull ImageView ivRoom, @NonNull ListItemLayout liRecent,
      @NonNull ListItemRevealLayout lirRecent, @NonNull LinearLayout llContentMessage,
      @NonNull LinearLayout llLastMessage, @NonNull LinearLayout llName,
      @NonNull ProgressBar pbActionLoading, @NonNull ProgressBar pbSending,
      @NonNull ImageView selectionIndicator, @NonNull TextView tvActionText,
      @NonNull TextView tvAuthor, @NonNull TextView tvDate, @NonNull TextView tvLastMessage,
      @NonNull TextView tvName, @NonNull TextView tvUnreadCount,
      @NonNull View vMessageStatusSelector) {
    this.rootView = rootView;
    this.actionStatus = actionStatus;
    this.barrierRightIndicators = barrierRightIndicators;
    this.clRecent = clRecent;
    this.ibAudioCall = ibAudioCall;
    this.ibCancelCall = ibCancelCall;
    this.ivActionIcon = ivActionIcon;
    this.ivAttachement = ivAttachement;
    this.ivAvatar = ivAvatar;
    this.ivFavoriteContact = ivFavoriteContact;
    this.ivMention = ivMention;
    this.ivMute = ivMute;
    this.ivNotsent = ivNotsent;
    this.ivPin = ivPin;
    this.ivRoom = ivRoom;
    this.liRecent = liRecent;
    this.lirRecent = lirRecent;
    this.llContentMessage = llContentMessage;
    this.llLastMessage = llLastMessage;
    this.llName = llName;
    this.pbActionLoading = pbActionLoading;
    this.pbSending = pbSending;
    this.selectionIndicator = selectionIndicator;
    this.tvActionText = tvActionText;
    this.tvAuthor = tvAuthor;
    this.tvDate = tvDate;
    this.tvLastMessage = tvLastMessage;
    this.tvName = tvName;
    this.tvUnreadCount = tvUnreadCount;
    this.vMessageStatusSelector = vMessageStatusSelector;
  }

  @Override
  @NonNull
  public ListItemLayout getRoot() {
    // Returns the view originally passed to bind, typed as ListItemLayout.
    return rootView;
  }

  @NonNull
  public static ItemRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching stays false in the inflater so the
    // step below decides it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.action_status;
      // findChildViewById is generic, so the cast happens at each assignment: a view found under
      // this id but of another type throws ClassCastException here instead of the missing-view
      // error. With several views absent, the earliest in this order is reported, e.g. missing
      // both iv_mute and tv_date names iv_mute.
      ActionStatusView actionStatus = ViewBindings.findChildViewById(rootView, id);
      if (actionStatus == null) {
        break missingId;
      }

      id = R.id.barrier_right_indicators;
      Barrier barrierRightIndicators = ViewBindings.findChildViewById(rootView, id);
      if (barrierRightIndicators == null) {
        break missingId;
      }

      id = R.id.cl_recent;
      SwipeableConstraintLayout clRecent = ViewBindings.findChildViewById(rootView, id);
      if (clRecent == null) {
        break missingId;
      }

      id = R.id.ib_audio_call;
      ImageButton ibAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (ibAudioCall == null) {
        break missingId;
      }

      id = R.id.ib_cancel_call;
      ImageButton ibCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (ibCancelCall == null) {
        break missingId;
      }

      id = R.id.iv_action_icon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.iv_attachement;
      ImageView ivAttachement = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachement == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_favorite_contact;
      ImageView ivFavoriteContact = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteContact == null) {
        break missingId;
      }

      id = R.id.iv_mention;
      ImageView ivMention = ViewBindings.findChildViewById(rootView, id);
      if (ivMention == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_notsent;
      ImageView ivNotsent = ViewBindings.findChildViewById(rootView, id);
      if (ivNotsent == null) {
        break missingId;
      }

      id = R.id.iv_pin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.iv_room;
      ImageView ivRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivRoom == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, never the root itself, so the root
      // is taken by a direct cast; a root that is not a ListItemLayout throws ClassCastException
      // here, but only once the fourteen lookups above have passed.
      ListItemLayout liRecent = (ListItemLayout) rootView;

      id = R.id.lir_recent;
      // The cast above leaves id untouched, so a failure from here on still reports the id of the
      // lookup that failed.
      ListItemRevealLayout lirRecent = ViewBindings.findChildViewById(rootView, id);
      if (lirRecent == null) {
        break missingId;
      }

      id = R.id.ll_content_message;
      LinearLayout llContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (llContentMessage == null) {
        break missingId;
      }

      id = R.id.ll_last_message;
      LinearLayout llLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (llLastMessage == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.pb_action_loading;
      ProgressBar pbActionLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbActionLoading == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.selection_indicator;
      ImageView selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.tv_action_text;
      TextView tvActionText = ViewBindings.findChildViewById(rootView, id);
      if (tvActionText == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_last_message;
      TextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      TextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.v_message_status_selector;
      // Last of the twenty-eight lookups; getting past it means every constructor argument is
      // non-null.
      View vMessageStatusSelector = ViewBindings.findChildViewById(rootView, id);
      if (vMessageStatusSelector == null) {
        break missingId;
      }

      // The second cast of rootView targets the same type as the one that made liRecent, so it
      // cannot fail once that one passed.
      return new ItemRecentBinding((ListItemLayout) rootView, actionStatus,
          barrierRightIndicators, clRecent, ibAudioCall, ibCancelCall, ivActionIcon, ivAttachement,
          ivAvatar, ivFavoriteContact, ivMention, ivMute, ivNotsent, ivPin, ivRoom, liRecent,
          lirRecent, llContentMessage, llLastMessage, llName, pbActionLoading, pbSending,
          selectionIndicator, tvActionText, tvAuthor, tvDate, tvLastMessage, tvName, tvUnreadCount,
          vMessageStatusSelector);
    }
    // Reached only through a break, with id holding the first failed lookup; getResourceName gives
    // the name in package:type/entry form and itself throws Resources.NotFoundException for an id
    // these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
