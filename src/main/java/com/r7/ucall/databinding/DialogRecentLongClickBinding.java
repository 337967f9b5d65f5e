/*
 * Binds a menu layout of eight TextView entries, such as call, pin, delete and exit actions, and
 * two divider views to typed fields under a LinearLayout root. Both inflate overloads create the
 * layout and hand its root to bind. bind checks the ten ids in a fixed order, throws for the first
 * one not found, and otherwise stores them all with the root. The class sets no listeners, text or
 * visibility; it only holds the references.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogRecentLongClickBinding implements ViewBinding {
  /**
   * Root of the menu; getRoot returns it, and it is the view bind casts to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Divider views are required just like the text entries, so a layout without them makes bind
   * throw.
   */
  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvCancelRequestToJoinRoom;

  @NonNull
  public final TextView tvDeleteChat;

  @NonNull
  public final TextView tvDeleteGroup;

  @NonNull
  public final TextView tvDisableNotifications;

  @NonNull
  public final TextView tvExitGroup;

  @NonNull
  public final TextView tvPin;

  @NonNull
  public final TextView tvSelectRead;

  /**
   * Private constructor: only bind creates instances, after checking every view, so no field is
   * ever null.
   */
  private DialogRecentLongClickBinding(@NonNull LinearLayout rootView, @NonNull View divider4,
      @NonNull View divider5, @NonNull TextView tvCall,
      @NonNull TextView tvCancelRequestToJoinRoom, @NonNull TextView tvDeleteChat,
      @NonNull TextView tvDeleteGroup, @NonNull TextView tvDisableNotifications,
      @NonNull TextView tvExitGroup, @NonNull TextView tvPin, @NonNull TextView tvSelectRead) {
    this.rootView = rootView;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.tvCall = tvCall;
    this.tvCancelRequestToJoinRoom = tvCancelRequestToJoinRoom;
    this.tvDeleteChat = tvDeleteChat;
    this.tvDeleteGroup = tvDeleteGroup;
    this.tvDisableNotifications = tvDisableNotifications;
    this.tvExitGroup = tvExitGroup;
    this.tvPin = tvPin;
    this.tvSelectRead = tvSelectRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecentLongClickBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecentLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the menu's own root rather than the parent; the
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_recent_long_click, parent, false);
    // Passing true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecentLongClickBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // Ten lookups in order, divider4 and divider5 first and then the text entries; the first null
    // breaks out to the throw, and if tv_call and tv_pin were both absent, only tv_call would be
    // reported.
    missingId: {
      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tv_cancel_request_to_join_room;
      TextView tvCancelRequestToJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelRequestToJoinRoom == null) {
        break missingId;
      }

      id = R.id.tv_delete_chat;
      TextView tvDeleteChat = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteChat == null) {
        break missingId;
      }

      id = R.id.tv_delete_group;
      TextView tvDeleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteGroup == null) {
        break missingId;
      }

      id = R.id.tv_disable_notifications;
      TextView tvDisableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableNotifications == null) {
        break missingId;
      }

      id = R.id.tv_exit_group;
      TextView tvExitGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvExitGroup == null) {
        break missingId;
      }

      id = R.id.tv_pin;
      TextView tvPin = ViewBindings.findChildViewById(rootView, id);
      if (tvPin == null) {
        break missingId;
      }

      id = R.id.tv_select_read;
      TextView tvSelectRead = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRead == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new DialogRecentLongClickBinding((LinearLayout) rootView, divider4, divider5, tvCall,
          tvCancelRequestToJoinRoom, tvDeleteChat, tvDeleteGroup, tvDisableNotifications,
          tvExitGroup, tvPin, tvSelectRead);
    }
    // The message carries the full resource name of the failed id, for example one ending in
    // id/tv_select_read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
