/*
 * Gives typed access to the views of the bottom_sheet_meeting_layout layout: thirteen
 * MeetingBottomSheetDialogButton controls, a title, a top view and an inner container. Callers get
 * an instance from an inflate overload, which creates the tree and passes it to bind, or by
 * calling bind on an existing tree. bind looks up sixteen children by id, in alphabetical order of
 * their names. It either returns a binding holding all of them or throws, naming the first missing
 * id.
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
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialogButton;

public final class BottomSheetMeetingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MeetingBottomSheetDialogButton addParticipantButton;

  @NonNull
  public final MeetingBottomSheetDialogButton connectionQuality;

  /**
   * Found by id as a child of the root, so it is a different LinearLayout from rootView even
   * though both have the same type; ViewBindings.findChildViewById does not match the root itself.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MeetingBottomSheetDialogButton demonstrationButton;

  @NonNull
  public final MeetingBottomSheetDialogButton disableAllCameras;

  @NonNull
  public final MeetingBottomSheetDialogButton disableAllMicrophones;

  @NonNull
  public final MeetingBottomSheetDialogButton goToChatButton;

  @NonNull
  public final MeetingBottomSheetDialogButton handRaisedButton;

  @NonNull
  public final MeetingBottomSheetDialogButton onlySoundButton;

  @NonNull
  public final MeetingBottomSheetDialogButton reactionsButton;

  @NonNull
  public final MeetingBottomSheetDialogButton recordButton;

  @NonNull
  public final MeetingBottomSheetDialogButton recordSummarize;

  @NonNull
  public final MeetingBottomSheetDialogButton settingsButton;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final MeetingBottomSheetDialogButton translationSociety;

  private BottomSheetMeetingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MeetingBottomSheetDialogButton addParticipantButton,
      @NonNull MeetingBottomSheetDialogButton connectionQuality, @NonNull LinearLayout container,
      @NonNull MeetingBottomSheetDialogButton demonstrationButton,
      @NonNull MeetingBottomSheetDialogButton disableAllCameras,
      @NonNull MeetingBottomSheetDialogButton disableAllMicrophones,
      @NonNull MeetingBottomSheetDialogButton goToChatButton,
      @NonNull MeetingBottomSheetDialogButton handRaisedButton,
      @NonNull MeetingBottomSheetDialogButton onlySoundButton,
      @NonNull MeetingBottomSheetDialogButton reactionsButton,
      @NonNull MeetingBottomSheetDialogButton recordButton,
      @NonNull MeetingBottomSheetDialogButton recordSummarize,
      @NonNull MeetingBottomSheetDialogButton settingsButton, @NonNull TextView title,
      @NonNull View topView, @NonNull MeetingBottomSheetDialogButton translationSociety) {
    this.rootView = rootView;
    this.addParticipantButton = addParticipantButton;
    this.connectionQuality = connectionQuality;
    this.container = container;
    this.demonstrationButton = demonstrationButton;
    this.disableAllCameras = disableAllCameras;
    this.disableAllMicrophones = disableAllMicrophones;
    this.goToChatButton = goToChatButton;
    this.handRaisedButton = handRaisedButton;
    this.onlySoundButton = onlySoundButton;
    this.reactionsButton = reactionsButton;
    this.recordButton = recordButton;
    this.recordSummarize = recordSummarize;
    this.settingsButton = settingsButton;
    this.title = title;
    this.topView = topView;
    this.translationSociety = translationSociety;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout that every public field sits inside.
    return rootView;
  }

  @NonNull
  public static BottomSheetMeetingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root takes no layout parameters from a container and is
    // returned unattached; the caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMeetingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater whatever attachToParent says, so parent only supplies layout
    // parameters. Attaching happens by addView below, which throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_meeting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already in the
    // parent.
    return bind(root);
  }

  /**
   * Works on any tree that has these ids, not only one built by inflate, provided the root is a
   * LinearLayout.
   */
  @NonNull
  public static BottomSheetMeetingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set just before each lookup, so breaking out of this block leaves it naming the view
    // that failed. Lookups stop at the first miss: with both recordButton and title absent, only
    // recordButton is reported.
    missingId: {
      id = R.id.addParticipantButton;
      MeetingBottomSheetDialogButton addParticipantButton = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantButton == null) {
        break missingId;
      }

      id = R.id.connectionQuality;
      MeetingBottomSheetDialogButton connectionQuality = ViewBindings.findChildViewById(rootView, id);
      if (connectionQuality == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.demonstrationButton;
      MeetingBottomSheetDialogButton demonstrationButton = ViewBindings.findChildViewById(rootView, id);
      if (demonstrationButton == null) {
        break missingId;
      }

      id = R.id.disableAllCameras;
      MeetingBottomSheetDialogButton disableAllCameras = ViewBindings.findChildViewById(rootView, id);
      if (disableAllCameras == null) {
        break missingId;
      }

      id = R.id.disableAllMicrophones;
      MeetingBottomSheetDialogButton disableAllMicrophones = ViewBindings.findChildViewById(rootView, id);
      if (disableAllMicrophones == null) {
        break missingId;
      }

      id = R.id.goToChatButton;
      MeetingBottomSheetDialogButton goToChatButton = ViewBindings.findChildViewById(rootView, id);
      if (goToChatButton == null) {
        break missingId;
      }

      id = R.id.handRaisedButton;
      MeetingBottomSheetDialogButton handRaisedButton = ViewBindings.findChildViewById(rootView, id);
      if (handRaisedButton == null) {
        break missingId;
      }

      id = R.id.onlySoundButton;
      MeetingBottomSheetDialogButton onlySoundButton = ViewBindings.findChildViewById(rootView, id);
      if (onlySoundButton == null) {
        break missingId;
      }

      id = R.id.reactionsButton;
      MeetingBottomSheetDialogButton reactionsButton = ViewBindings.findChildViewById(rootView, id);
      if (reactionsButton == null) {
        break missingId;
      }

      id = R.id.recordButton;
      MeetingBottomSheetDialogButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recordSummarize;
      MeetingBottomSheetDialogButton recordSummarize = ViewBindings.findChildViewById(rootView, id);
      if (recordSummarize == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      MeetingBottomSheetDialogButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.translationSociety;
      MeetingBottomSheetDialogButton translationSociety = ViewBindings.findChildViewById(rootView, id);
      if (translationSociety == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another type fails with
      // ClassCastException instead of the missing-view exception.
      return new BottomSheetMeetingLayoutBinding((LinearLayout) rootView, addParticipantButton,
          connectionQuality, container, demonstrationButton, disableAllCameras,
          disableAllMicrophones, goToChatButton, handRaisedButton, onlySoundButton,
          reactionsButton, recordButton, recordSummarize, settingsButton, title, topView,
          translationSociety);
    }
    // getResourceName returns the full name in package:id/entry form, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
