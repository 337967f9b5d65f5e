/*
 * Holds typed references to the views of the meeting overlay layout, whose root is a CardView.
 * Callers get an instance only through the two inflate methods or through bind. The inflate
 * methods build the tree from R.layout.meeting_activity_overlay_layout and hand its root to bind.
 * bind looks up all eleven named descendants and throws a NullPointerException naming the first
 * one it cannot find; otherwise it passes them to the private constructor. After that, each public
 * field is final and points into the tree returned by getRoot.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallevan.api.sdk.Video;
import com.r7.ucall.R;

public final class MeetingActivityOverlayLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to CardView only after all eleven
   * lookups succeed, so a root of another class passes the lookups and then throws
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View bottomPanelBackground;

  @NonNull
  public final ImageButton buttonCancelCall;

  @NonNull
  public final ImageButton buttonHide;

  @NonNull
  public final ImageButton buttonSpeakerphone;

  @NonNull
  public final ImageButton buttonToggleMic;

  @NonNull
  public final ImageView ivAva;

  /**
   * Found as a descendant under R.id.layout, so it is a view separate from the CardView root, not
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Guideline leftGuidline;

  /**
   * Assigned straight from the lookup result, so a view of another class under local_video_view
   * throws ClassCastException during bind, not a NullPointerException.
   */
  @NonNull
  public final Video localVideoView;

  @NonNull
  public final Guideline rightGuidline;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in; the views are stored without checks, and the constructor
   * relies on bind having already rejected nulls.
   */
  private MeetingActivityOverlayLayoutBinding(@NonNull CardView rootView,
      @NonNull View bottomPanelBackground, @NonNull ImageButton buttonCancelCall,
      @NonNull ImageButton buttonHide, @NonNull ImageButton buttonSpeakerphone,
      @NonNull ImageButton buttonToggleMic, @NonNull ImageView ivAva,
      @NonNull ConstraintLayout layout, @NonNull Guideline leftGuidline,
      @NonNull Video localVideoView, @NonNull Guideline rightGuidline, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomPanelBackground = bottomPanelBackground;
    this.buttonCancelCall = buttonCancelCall;
    this.buttonHide = buttonHide;
    this.buttonSpeakerphone = buttonSpeakerphone;
    this.buttonToggleMic = buttonToggleMic;
    this.ivAva = ivAva;
    this.layout = layout;
    this.leftGuidline = leftGuidline;
    this.localVideoView = localVideoView;
    this.rightGuidline = rightGuidline;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingActivityOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so LayoutInflater cannot build layout params for the root, and the
    // root's XML layout_* attributes are dropped; use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingActivityOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, but parent is still passed so the root gets layout params that
    // suit that parent. If inflate attached the view itself, it would return the parent instead of
    // the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.meeting_activity_overlay_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingActivityOverlayLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if both button_hide and tv_title are absent, the
      // exception names button_hide, the earlier one.
      id = R.id.bottom_panel_background;
      // findChildViewById searches the descendants of rootView but never rootView itself, and
      // yields null when rootView is not a ViewGroup, so a childless root fails on this first id.
      @Nullable View bottomPanelBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelBackground == null) {
        break missingId;
      }

      id = R.id.button_cancel_call;
      @Nullable ImageButton buttonCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelCall == null) {
        break missingId;
      }

      id = R.id.button_hide;
      @Nullable ImageButton buttonHide = ViewBindings.findChildViewById(rootView, id);
      if (buttonHide == null) {
        break missingId;
      }

      id = R.id.button_speakerphone;
      @Nullable ImageButton buttonSpeakerphone = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeakerphone == null) {
        break missingId;
      }

      id = R.id.button_toggle_mic;
      @Nullable ImageButton buttonToggleMic = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleMic == null) {
        break missingId;
      }

      id = R.id.iv_ava;
      @Nullable ImageView ivAva = ViewBindings.findChildViewById(rootView, id);
      if (ivAva == null) {
        break missingId;
      }

      id = R.id.layout;
      @Nullable ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.left_guidline;
      @Nullable Guideline leftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidline == null) {
        break missingId;
      }

      id = R.id.local_video_view;
      @Nullable Video localVideoView = ViewBindings.findChildViewById(rootView, id);
      if (localVideoView == null) {
        break missingId;
      }

      id = R.id.right_guidline;
      @Nullable Guideline rightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuidline == null) {
        break missingId;
      }

      id = R.id.tv_title;
      @Nullable TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, after every child has been found; the binding shares these view
      // objects and does not copy them.
      return new MeetingActivityOverlayLayoutBinding((CardView) rootView, bottomPanelBackground,
          buttonCancelCall, buttonHide, buttonSpeakerphone, buttonToggleMic, ivAva, layout,
          leftGuidline, localVideoView, rightGuidline, tvTitle);
    }
    // getResourceName turns the int id into a name of the form package:id/entry; for example, when
    // only the tv_title lookup failed, the message ends with id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
