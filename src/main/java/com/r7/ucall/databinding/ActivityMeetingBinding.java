/*
 * Binds the activity_meeting layout to typed fields: a caller either inflates the layout through
 * one of the inflate methods or passes an already inflated tree to bind. bind looks up 23 child
 * views by resource ID and wraps them, with the root, in one object whose fields are final.
 * inflate always ends in bind, so both paths share the same lookups and the same failure. bind
 * either returns an object whose view fields are all non-null or throws before any object exists,
 * so code holding an instance needs no null checks on these fields. The object keeps only
 * references, and the views stay in the inflated hierarchy.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.r7.ucall.R;
import com.r7.ucall.widget.NonSwipeViewPager;

/**
 * Each public field is final and set once in the private constructor, so it keeps pointing at the
 * same view for the life of the binding, even if that view is later removed from the tree.
 */
public final class ActivityMeetingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout so callers can use layout-specific methods without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton commonButtonSwapCamera;

  @NonNull
  public final TextView commonCallTime;

  @NonNull
  public final LinearLayout commonConnection;

  @NonNull
  public final ConstraintLayout commonFrame;

  @NonNull
  public final ImageButton commonIvBack;

  @NonNull
  public final MaterialCardView commonLive;

  @NonNull
  public final ImageView commonRecordIcon;

  @NonNull
  public final ImageView commonRecordIconHidden;

  @NonNull
  public final ImageView commonSignalLevel;

  @NonNull
  public final RelativeLayout commonTopContainer;

  @NonNull
  public final LinearLayout commonTopContainerRight;

  @NonNull
  public final TextView commonTvTitle;

  @NonNull
  public final ImageView handsRaisedAt;

  @NonNull
  public final TextView handsRaisedCount;

  @NonNull
  public final TextView highlightSpeakerNow;

  @NonNull
  public final ConstraintLayout highlightSpeakers;

  @NonNull
  public final TextView highlightSpeakersBefore1;

  @NonNull
  public final TextView highlightSpeakersBefore2;

  @NonNull
  public final ImageView highlightSpeakersExpandOrCollapse;

  @NonNull
  public final ImageButton ivMembers;

  @NonNull
  public final ImageView ivTypeRoom;

  @NonNull
  public final NonSwipeViewPager mainContent;

  @NonNull
  public final TextView tvGuestsDetected;

  /**
   * Private so that only bind can build an instance, which keeps the rule that every field has
   * passed bind's null check; the arguments are stored as given, with no further lookup.
   */
  private ActivityMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton commonButtonSwapCamera, @NonNull TextView commonCallTime,
      @NonNull LinearLayout commonConnection, @NonNull ConstraintLayout commonFrame,
      @NonNull ImageButton commonIvBack, @NonNull MaterialCardView commonLive,
      @NonNull ImageView commonRecordIcon, @NonNull ImageView commonRecordIconHidden,
      @NonNull ImageView commonSignalLevel, @NonNull RelativeLayout commonTopContainer,
      @NonNull LinearLayout commonTopContainerRight, @NonNull TextView commonTvTitle,
      @NonNull ImageView handsRaisedAt, @NonNull TextView handsRaisedCount,
      @NonNull TextView highlightSpeakerNow, @NonNull ConstraintLayout highlightSpeakers,
      @NonNull TextView highlightSpeakersBefore1, @NonNull TextView highlightSpeakersBefore2,
      @NonNull ImageView highlightSpeakersExpandOrCollapse, @NonNull ImageButton ivMembers,
      @NonNull ImageView ivTypeRoom, @NonNull NonSwipeViewPager mainContent,
      @NonNull TextView tvGuestsDetected) {
    this.rootView = rootView;
    this.commonButtonSwapCamera = commonButtonSwapCamera;
    this.commonCallTime = commonCallTime;
    this.commonConnection = commonConnection;
    this.commonFrame = commonFrame;
    this.commonIvBack = commonIvBack;
    this.commonLive = commonLive;
    this.commonRecordIcon = commonRecordIcon;
    this.commonRecordIconHidden = commonRecordIconHidden;
    this.commonSignalLevel = commonSignalLevel;
    this.commonTopContainer = commonTopContainer;
    this.commonTopContainerRight = commonTopContainerRight;
    this.commonTvTitle = commonTvTitle;
    this.handsRaisedAt = handsRaisedAt;
    this.handsRaisedCount = handsRaisedCount;
    this.highlightSpeakerNow = highlightSpeakerNow;
    this.highlightSpeakers = highlightSpeakers;
    this.highlightSpeakersBefore1 = highlightSpeakersBefore1;
    this.highlightSpeakersBefore2 = highlightSpeakersBefore2;
    this.highlightSpeakersExpandOrCollapse = highlightSpeakersExpandOrCollapse;
    this.ivMembers = ivMembers;
    this.ivTypeRoom = ivTypeRoom;
    this.mainContent = mainContent;
    this.tvGuestsDetected = tvGuestsDetected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so no container is used to build the root's
   * layout parameters; the caller must add getRoot() to a window or parent itself.
   */
  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly; with parent null and attachToParent false this behaves like the one-argument
   * inflate.
   */
  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets LayoutInflater build the root's
    // layout parameters from parent, and the explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.activity_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree goes through the same lookups as a direct call to bind, so a layout
    // variant lacking one of the views fails here rather than later.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a ConstraintLayout: the lookups search beneath
   * it, and the constructor call casts it, so a root of another class throws ClassCastException
   * only after every lookup has succeeded.
   */
  @NonNull
  public static ActivityMeetingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block gives one exit for every failed lookup: break skips the return and falls
    // through to the throw, with id still holding the ID that was just tried.
    missingId: {
      // The order of lookups decides which view is reported when several are missing; if
      // common_frame and iv_members were both absent, id would be R.id.common_frame when the block
      // is left, and iv_members would never be tried.
      id = R.id.common_button_swap_camera;
      // The generic result is cast to the declared type on assignment, so a view with this ID but
      // an incompatible class fails with ClassCastException instead of the missing-view error.
      ImageButton commonButtonSwapCamera = ViewBindings.findChildViewById(rootView, id);
      if (commonButtonSwapCamera == null) {
        break missingId;
      }

      id = R.id.common_call_time;
      TextView commonCallTime = ViewBindings.findChildViewById(rootView, id);
      if (commonCallTime == null) {
        break missingId;
      }

      id = R.id.common_connection;
      LinearLayout commonConnection = ViewBindings.findChildViewById(rootView, id);
      if (commonConnection == null) {
        break missingId;
      }

      id = R.id.common_frame;
      ConstraintLayout commonFrame = ViewBindings.findChildViewById(rootView, id);
      if (commonFrame == null) {
        break missingId;
      }

      id = R.id.common_iv_back;
      ImageButton commonIvBack = ViewBindings.findChildViewById(rootView, id);
      if (commonIvBack == null) {
        break missingId;
      }

      id = R.id.common_live;
      MaterialCardView commonLive = ViewBindings.findChildViewById(rootView, id);
      if (commonLive == null) {
        break missingId;
      }

      id = R.id.common_record_icon;
      ImageView commonRecordIcon = ViewBindings.findChildViewById(rootView, id);
      if (commonRecordIcon == null) {
        break missingId;
      }

      id = R.id.common_record_icon_hidden;
      ImageView commonRecordIconHidden = ViewBindings.findChildViewById(rootView, id);
      if (commonRecordIconHidden == null) {
        break missingId;
      }

      id = R.id.common_signal_level;
      ImageView commonSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (commonSignalLevel == null) {
        break missingId;
      }

      id = R.id.common_top_container;
      RelativeLayout commonTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (commonTopContainer == null) {
        break missingId;
      }

      id = R.id.common_top_container_right;
      LinearLayout commonTopContainerRight = ViewBindings.findChildViewById(rootView, id);
      if (commonTopContainerRight == null) {
        break missingId;
      }

      id = R.id.common_tv_title;
      TextView commonTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTvTitle == null) {
        break missingId;
      }

      id = R.id.hands_raised_at;
      ImageView handsRaisedAt = ViewBindings.findChildViewById(rootView, id);
      if (handsRaisedAt == null) {
        break missingId;
      }

      id = R.id.hands_raised_count;
      TextView handsRaisedCount = ViewBindings.findChildViewById(rootView, id);
      if (handsRaisedCount == null) {
        break missingId;
      }

      id = R.id.highlight_speaker_now;
      TextView highlightSpeakerNow = ViewBindings.findChildViewById(rootView, id);
      if (highlightSpeakerNow == null) {
        break missingId;
      }

      id = R.id.highlight_speakers;
      ConstraintLayout highlightSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (highlightSpeakers == null) {
        break missingId;
      }

      id = R.id.highlight_speakers_before1;
      TextView highlightSpeakersBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (highlightSpeakersBefore1 == null) {
        break missingId;
      }

      id = R.id.highlight_speakers_before2;
      TextView highlightSpeakersBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (highlightSpeakersBefore2 == null) {
        break missingId;
      }

      id = R.id.highlight_speakers_expand_or_collapse;
      ImageView highlightSpeakersExpandOrCollapse = ViewBindings.findChildViewById(rootView, id);
      if (highlightSpeakersExpandOrCollapse == null) {
        break missingId;
      }

      id = R.id.iv_members;
      ImageButton ivMembers = ViewBindings.findChildViewById(rootView, id);
      if (ivMembers == null) {
        break missingId;
      }

      id = R.id.iv_type_room;
      ImageView ivTypeRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeRoom == null) {
        break missingId;
      }

      id = R.id.main_content;
      NonSwipeViewPager mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tv_guests_detected;
      TextView tvGuestsDetected = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestsDetected == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new ActivityMeetingBinding((ConstraintLayout) rootView, commonButtonSwapCamera,
          commonCallTime, commonConnection, commonFrame, commonIvBack, commonLive,
          commonRecordIcon, commonRecordIconHidden, commonSignalLevel, commonTopContainer,
          commonTopContainerRight, commonTvTitle, handsRaisedAt, handsRaisedCount,
          highlightSpeakerNow, highlightSpeakers, highlightSpeakersBefore1,
          highlightSpeakersBefore2, highlightSpeakersExpandOrCollapse, ivMembers, ivTypeRoom,
          mainContent, tvGuestsDetected);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so in the example
    // above the message ends in id/common_frame instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so no partially filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
