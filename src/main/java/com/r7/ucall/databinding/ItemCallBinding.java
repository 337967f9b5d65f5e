/*
 * Binds the item_call layout: a custom avatar view, two LinearLayouts, three ImageButtons, three
 * ImageViews and two TextViews under a ConstraintLayout root. bind looks up all eleven children by
 * id in one fixed order. It stops at the first one that is missing and throws a
 * NullPointerException with its resource name; otherwise it builds the holder with every reference
 * set. The inflate overloads create the layout and then call bind, and bind can also wrap a view
 * inflated elsewhere.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Every public field is final and declared non-null. Once bind has returned, callers can read any
 * of the eleven views without null checks.
 */
public final class ItemCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomAvatarView avatar;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageButton callButton;

  @NonNull
  public final TextView callDate;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageButton ibCancelCall;

  @NonNull
  public final ImageView iconCallType;

  @NonNull
  public final ImageView ivFavoriteContact;

  @NonNull
  public final ImageView ivRoom;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView userName;

  /**
   * The parameter order must match the argument order in bind. Several parameters share a type, so
   * swapping two of them would still compile but would wire the wrong views.
   */
  private ItemCallBinding(@NonNull ConstraintLayout rootView, @NonNull CustomAvatarView avatar,
      @NonNull LinearLayout buttons, @NonNull ImageButton callButton, @NonNull TextView callDate,
      @NonNull ImageButton ibAudioCall, @NonNull ImageButton ibCancelCall,
      @NonNull ImageView iconCallType, @NonNull ImageView ivFavoriteContact,
      @NonNull ImageView ivRoom, @NonNull LinearLayout llName, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttons = buttons;
    this.callButton = callButton;
    this.callDate = callDate;
    this.ibAudioCall = ibAudioCall;
    this.ibCancelCall = ibCancelCall;
    this.iconCallType = iconCallType;
    this.ivFavoriteContact = ivFavoriteContact;
    this.ivRoom = ivRoom;
    this.llName = llName;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent without
    // adding it. The explicit addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run from avatar through userName. A null at any step breaks out with id set to that
    // step's view, so the later views are never searched.
    missingId: {
      id = R.id.avatar;
      CustomAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.callButton;
      ImageButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.callDate;
      TextView callDate = ViewBindings.findChildViewById(rootView, id);
      if (callDate == null) {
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

      id = R.id.iconCallType;
      ImageView iconCallType = ViewBindings.findChildViewById(rootView, id);
      if (iconCallType == null) {
        break missingId;
      }

      id = R.id.iv_favorite_contact;
      ImageView ivFavoriteContact = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteContact == null) {
        break missingId;
      }

      id = R.id.iv_room;
      ImageView ivRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivRoom == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException. The arguments
      // follow the constructor's parameter order exactly.
      return new ItemCallBinding((ConstraintLayout) rootView, avatar, buttons, callButton, callDate,
          ibAudioCall, ibCancelCall, iconCallType, ivFavoriteContact, ivRoom, llName, userName);
    }
    // Example: if ib_cancel_call is missing, id still holds R.id.ib_cancel_call, and the message
    // ends with a package:id/ib_cancel_call style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
