/*
 * Holds typed references to the views of the microphone layout so callers reach them without
 * repeated lookups. Either inflate overload builds R.layout.activity_meeting_fragment_microphone
 * and passes the new root to bind. bind looks up each of the fourteen child views by id and throws
 * a NullPointerException naming the first id it cannot find. Only bind calls the private
 * constructor, so every public field of a returned instance holds a non-null view, and getRoot
 * hands back the same root that bind received.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ActivityMeetingFragmentMicrophoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout microphoneButtonToggleContainer;

  @NonNull
  public final ImageView microphoneButtonToggleMic;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View microphoneButtonToggleMicAnimate;

  @NonNull
  public final ImageButton microphoneButtonToggleVolume;

  @NonNull
  public final ConstraintLayout microphoneContainer;

  @NonNull
  public final LinearLayout microphoneControlContainer;

  @NonNull
  public final ConstraintLayout microphoneFrame;

  @NonNull
  public final ImageView microphoneIvCancel;

  @NonNull
  public final ImageView microphoneIvSwipe1;

  @NonNull
  public final ImageView microphoneIvSwipe2;

  @NonNull
  public final TextView microphoneStatus;

  @NonNull
  public final LinearLayout microphoneStatusLayout;

  @NonNull
  public final LinearLayout microphoneSwipe;

  @NonNull
  public final LinearLayout microphoneSwipeContent;

  /**
   * Private, so bind is the only way to get an instance; the constructor does no checking of its
   * own and relies on bind having rejected every null.
   */
  private ActivityMeetingFragmentMicrophoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout microphoneButtonToggleContainer,
      @NonNull ImageView microphoneButtonToggleMic, @NonNull View microphoneButtonToggleMicAnimate,
      @NonNull ImageButton microphoneButtonToggleVolume,
      @NonNull ConstraintLayout microphoneContainer,
      @NonNull LinearLayout microphoneControlContainer, @NonNull ConstraintLayout microphoneFrame,
      @NonNull ImageView microphoneIvCancel, @NonNull ImageView microphoneIvSwipe1,
      @NonNull ImageView microphoneIvSwipe2, @NonNull TextView microphoneStatus,
      @NonNull LinearLayout microphoneStatusLayout, @NonNull LinearLayout microphoneSwipe,
      @NonNull LinearLayout microphoneSwipeContent) {
    this.rootView = rootView;
    this.microphoneButtonToggleContainer = microphoneButtonToggleContainer;
    this.microphoneButtonToggleMic = microphoneButtonToggleMic;
    this.microphoneButtonToggleMicAnimate = microphoneButtonToggleMicAnimate;
    this.microphoneButtonToggleVolume = microphoneButtonToggleVolume;
    this.microphoneContainer = microphoneContainer;
    this.microphoneControlContainer = microphoneControlContainer;
    this.microphoneFrame = microphoneFrame;
    this.microphoneIvCancel = microphoneIvCancel;
    this.microphoneIvSwipe1 = microphoneIvSwipe1;
    this.microphoneIvSwipe2 = microphoneIvSwipe2;
    this.microphoneStatus = microphoneStatus;
    this.microphoneStatusLayout = microphoneStatusLayout;
    this.microphoneSwipe = microphoneSwipe;
    this.microphoneSwipeContent = microphoneSwipeContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that bind received; every public field is found somewhere below it.
    return rootView;
  }

  @NonNull
  public static ActivityMeetingFragmentMicrophoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater applies no parent layout params to the root and attaches
    // nothing, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingFragmentMicrophoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the root's layout attributes be resolved for that parent,
    // while false stops the inflater from attaching; with true it would return parent instead of
    // the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_meeting_fragment_microphone, parent, false);
    // Attaching by hand keeps root as the layout's own view; a true attachToParent needs a
    // non-null parent, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree still goes through every check in bind.
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingFragmentMicrophoneBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported; if both microphone_status and microphone_swipe are missing, the error names
      // microphone_status.
      id = R.id.microphone_button_toggle_container;
      // findChildViewById searches the views below rootView and not rootView itself, so an id
      // placed on the root element is not found here.
      FrameLayout microphoneButtonToggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButtonToggleContainer == null) {
        break missingId;
      }

      id = R.id.microphone_button_toggle_mic;
      ImageView microphoneButtonToggleMic = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButtonToggleMic == null) {
        break missingId;
      }

      id = R.id.microphone_button_toggle_mic_animate;
      View microphoneButtonToggleMicAnimate = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButtonToggleMicAnimate == null) {
        break missingId;
      }

      id = R.id.microphone_button_toggle_volume;
      ImageButton microphoneButtonToggleVolume = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButtonToggleVolume == null) {
        break missingId;
      }

      id = R.id.microphone_container;
      ConstraintLayout microphoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (microphoneContainer == null) {
        break missingId;
      }

      id = R.id.microphone_control_container;
      LinearLayout microphoneControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (microphoneControlContainer == null) {
        break missingId;
      }

      id = R.id.microphone_frame;
      ConstraintLayout microphoneFrame = ViewBindings.findChildViewById(rootView, id);
      if (microphoneFrame == null) {
        break missingId;
      }

      id = R.id.microphone_iv_cancel;
      ImageView microphoneIvCancel = ViewBindings.findChildViewById(rootView, id);
      if (microphoneIvCancel == null) {
        break missingId;
      }

      id = R.id.microphone_iv_swipe1;
      ImageView microphoneIvSwipe1 = ViewBindings.findChildViewById(rootView, id);
      if (microphoneIvSwipe1 == null) {
        break missingId;
      }

      id = R.id.microphone_iv_swipe2;
      ImageView microphoneIvSwipe2 = ViewBindings.findChildViewById(rootView, id);
      if (microphoneIvSwipe2 == null) {
        break missingId;
      }

      id = R.id.microphone_status;
      TextView microphoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (microphoneStatus == null) {
        break missingId;
      }

      id = R.id.microphone_status_layout;
      LinearLayout microphoneStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (microphoneStatusLayout == null) {
        break missingId;
      }

      id = R.id.microphone_swipe;
      LinearLayout microphoneSwipe = ViewBindings.findChildViewById(rootView, id);
      if (microphoneSwipe == null) {
        break missingId;
      }

      id = R.id.microphone_swipe_content;
      LinearLayout microphoneSwipeContent = ViewBindings.findChildViewById(rootView, id);
      if (microphoneSwipeContent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new ActivityMeetingFragmentMicrophoneBinding((ConstraintLayout) rootView,
          microphoneButtonToggleContainer, microphoneButtonToggleMic,
          microphoneButtonToggleMicAnimate, microphoneButtonToggleVolume, microphoneContainer,
          microphoneControlContainer, microphoneFrame, microphoneIvCancel, microphoneIvSwipe1,
          microphoneIvSwipe2, microphoneStatus, microphoneStatusLayout, microphoneSwipe,
          microphoneSwipeContent);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName gives
    // its package:id/name form, for example ending in ":id/microphone_frame" when that view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
