/*
 * Exposes the activity_voice_recorder layout as a root ConstraintLayout and eleven typed child
 * views, among them the app's RecordVoiceView. inflate creates the tree and delegates to bind,
 * which fetches each ID in turn and stops at the first absent one with a NullPointerException
 * carrying its resource name. Only a full set reaches the private constructor, so every field is
 * non-null for the binding's lifetime.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.RecordVoiceView;

public final class ActivityVoiceRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibRecordStartStop;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvRecordVoiceDesc;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Typed as RecordVoiceView, so the element at view_audio_record must be that class or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecordVoiceView viewAudioRecord;

  @NonNull
  public final View viewRecording;

  /**
   * Only bind calls this, passing arguments in field order; two ImageButtons and five TextViews
   * share types, so a reordering of parameters would still compile.
   */
  private ActivityVoiceRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibRecordStartStop,
      @NonNull RelativeLayout rlNoConnection, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvDuration, @NonNull TextView tvNoConnection,
      @NonNull TextView tvRecordVoiceDesc, @NonNull TextView tvSave,
      @NonNull TextView tvToolbarTitle, @NonNull RecordVoiceView viewAudioRecord,
      @NonNull View viewRecording) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibRecordStartStop = ibRecordStartStop;
    this.rlNoConnection = rlNoConnection;
    this.toolbar = toolbar;
    this.tvDuration = tvDuration;
    this.tvNoConnection = tvNoConnection;
    this.tvRecordVoiceDesc = tvRecordVoiceDesc;
    this.tvSave = tvSave;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewAudioRecord = viewAudioRecord;
    this.viewRecording = viewRecording;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and false, so the returned root is
   * unattached and has no parent-derived LayoutParams.
   */
  @NonNull
  public static ActivityVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only shapes the root's LayoutParams, and the
    // explicit addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voice_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all eleven IDs; the root itself must be a
   * ConstraintLayout because of the cast at construction.
   */
  @NonNull
  public static ActivityVoiceRecorderBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    // Each step assigns id before the lookup, so when a break leaves the block id is the one that
    // failed; with tv_save absent, for example, the seven checks before it pass and the message
    // names tv_save.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_record_start_stop;
      ImageButton ibRecordStartStop = ViewBindings.findChildViewById(rootView, id);
      if (ibRecordStartStop == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      // The toolbar field is a ConstraintLayout, so the layout's element with this ID must be one;
      // a view of another class there fails the cast, not the null check.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_record_voice_desc;
      TextView tvRecordVoiceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordVoiceDesc == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_audio_record;
      RecordVoiceView viewAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioRecord == null) {
        break missingId;
      }

      id = R.id.view_recording;
      View viewRecording = ViewBindings.findChildViewById(rootView, id);
      if (viewRecording == null) {
        break missingId;
      }

      return new ActivityVoiceRecorderBinding((ConstraintLayout) rootView, ibBack,
          ibRecordStartStop, rlNoConnection, toolbar, tvDuration, tvNoConnection, tvRecordVoiceDesc,
          tvSave, tvToolbarTitle, viewAudioRecord, viewRecording);
    }
    // Only reached through a break; the numeric ID is converted to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
