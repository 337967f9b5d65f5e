/*
 * Binds the thirty child views of the include_voice_message_recording layout when that layout is
 * placed directly into an existing container. inflate requires a parent, adds the layout's views
 * into it, and then binds against the parent. As a result the parent, not a view from the layout,
 * becomes the binding's root. bind checks for every child in a fixed order before it constructs
 * the binding, so the private constructor only ever receives a full, non-null set. The
 * missing-view error names the first id that was not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.masoudss.lib.WaveformSeekBar;
import com.r7.ucall.R;

public final class IncludeVoiceMessageRecordingBinding implements ViewBinding {
  /**
   * This is a plain View, not a ConstraintLayout, because the root is whatever view was passed to
   * bind, usually the parent given to inflate. No cast is applied to it.
   */
  @NonNull
  private final View rootView;

  /**
   * Each field is found anywhere below the root, not only among its direct children, because
   * findChildViewById calls findViewById on every child subtree.
   */
  @NonNull
  public final ConstraintLayout clLockedContent;

  @NonNull
  public final ConstraintLayout clPausedContent;

  @NonNull
  public final ConstraintLayout clRecording;

  @NonNull
  public final ConstraintLayout clStateLoading;

  @NonNull
  public final ConstraintLayout clStateLocked;

  @NonNull
  public final ConstraintLayout clStatePaused;

  @NonNull
  public final ConstraintLayout clStateRecording;

  @NonNull
  public final ConstraintLayout clVoiceMessageContent;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibPlayPauseRecording;

  @NonNull
  public final ImageButton ibSendRecording;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivResume;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LinearLayout llLock;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvLockedCancel;

  @NonNull
  public final TextView tvLockedDuration;

  @NonNull
  public final TextView tvPausedRecordingDuration;

  @NonNull
  public final TextView tvRecordingDuration;

  @NonNull
  public final View viewLockedDurationIndicator;

  @NonNull
  public final View viewRecord;

  @NonNull
  public final View viewRecordPulse;

  @NonNull
  public final View viewRecordingDurationIndicator;

  @NonNull
  public final View viewSend;

  @NonNull
  public final View viewSendPulse;

  /**
   * WaveformSeekBar is an external library widget. Its lookup is cast when it is assigned, so a
   * different class under R.id.waveform_sb_recording throws ClassCastException.
   */
  @NonNull
  public final WaveformSeekBar waveformSbRecording;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it calls this only
   * after all thirty lookups succeed.
   */
  private IncludeVoiceMessageRecordingBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clLockedContent, @NonNull ConstraintLayout clPausedContent,
      @NonNull ConstraintLayout clRecording, @NonNull ConstraintLayout clStateLoading,
      @NonNull ConstraintLayout clStateLocked, @NonNull ConstraintLayout clStatePaused,
      @NonNull ConstraintLayout clStateRecording, @NonNull ConstraintLayout clVoiceMessageContent,
      @NonNull ImageButton ibDelete, @NonNull ImageButton ibPlayPauseRecording,
      @NonNull ImageButton ibSendRecording, @NonNull ImageView ivArrowUp, @NonNull ImageView ivLock,
      @NonNull ImageView ivPause, @NonNull ImageView ivRecord, @NonNull ImageView ivResume,
      @NonNull ImageView ivSend, @NonNull LinearLayout llLock, @NonNull TextView tvCancel,
      @NonNull TextView tvLockedCancel, @NonNull TextView tvLockedDuration,
      @NonNull TextView tvPausedRecordingDuration, @NonNull TextView tvRecordingDuration,
      @NonNull View viewLockedDurationIndicator, @NonNull View viewRecord,
      @NonNull View viewRecordPulse, @NonNull View viewRecordingDurationIndicator,
      @NonNull View viewSend, @NonNull View viewSendPulse,
      @NonNull WaveformSeekBar waveformSbRecording) {
    this.rootView = rootView;
    this.clLockedContent = clLockedContent;
    this.clPausedContent = clPausedContent;
    this.clRecording = clRecording;
    this.clStateLoading = clStateLoading;
    this.clStateLocked = clStateLocked;
    this.clStatePaused = clStatePaused;
    this.clStateRecording = clStateRecording;
    this.clVoiceMessageContent = clVoiceMessageContent;
    this.ibDelete = ibDelete;
    this.ibPlayPauseRecording = ibPlayPauseRecording;
    this.ibSendRecording = ibSendRecording;
    this.ivArrowUp = ivArrowUp;
    this.ivLock = ivLock;
    this.ivPause = ivPause;
    this.ivRecord = ivRecord;
    this.ivResume = ivResume;
    this.ivSend = ivSend;
    this.llLock = llLock;
    this.tvCancel = tvCancel;
    this.tvLockedCancel = tvLockedCancel;
    this.tvLockedDuration = tvLockedDuration;
    this.tvPausedRecordingDuration = tvPausedRecordingDuration;
    this.tvRecordingDuration = tvRecordingDuration;
    this.viewLockedDurationIndicator = viewLockedDurationIndicator;
    this.viewRecord = viewRecord;
    this.viewRecordPulse = viewRecordPulse;
    this.viewRecordingDurationIndicator = viewRecordingDurationIndicator;
    this.viewSend = viewSend;
    this.viewSendPulse = viewSendPulse;
    this.waveformSbRecording = waveformSbRecording;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate, this returns the parent container itself. That container may also hold views
    // that do not belong to this layout.
    return rootView;
  }

  /**
   * This is the only inflate variant. There is no overload without a parent and no attach flag,
   * because the layout is always added into the given container.
   */
  @NonNull
  public static IncludeVoiceMessageRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here, before any
    // inflation, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because the lookup root is parent anyway.
    inflater.inflate(R.layout.include_voice_message_recording, parent);
    // The search covers everything inside parent. If parent already held an earlier child with one
    // of these ids, the first match in child order is the one that gets bound.
    return bind(parent);
  }

  /**
   * If rootView is not a ViewGroup, findChildViewById returns null for every id, so the very first
   * lookup fails and cl_locked_content is the id reported.
   */
  @NonNull
  public static IncludeVoiceMessageRecordingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow the constructor's parameter order, and the first null jumps to the error
    // path. For example, if ll_lock is missing, the eighteen views before it are found, nothing
    // after it is searched, and ll_lock is reported.
    missingId: {
      id = R.id.cl_locked_content;
      ConstraintLayout clLockedContent = ViewBindings.findChildViewById(rootView, id);
      if (clLockedContent == null) {
        break missingId;
      }

      id = R.id.cl_paused_content;
      ConstraintLayout clPausedContent = ViewBindings.findChildViewById(rootView, id);
      if (clPausedContent == null) {
        break missingId;
      }

      id = R.id.cl_recording;
      ConstraintLayout clRecording = ViewBindings.findChildViewById(rootView, id);
      if (clRecording == null) {
        break missingId;
      }

      id = R.id.cl_state_loading;
      ConstraintLayout clStateLoading = ViewBindings.findChildViewById(rootView, id);
      if (clStateLoading == null) {
        break missingId;
      }

      id = R.id.cl_state_locked;
      ConstraintLayout clStateLocked = ViewBindings.findChildViewById(rootView, id);
      if (clStateLocked == null) {
        break missingId;
      }

      id = R.id.cl_state_paused;
      ConstraintLayout clStatePaused = ViewBindings.findChildViewById(rootView, id);
      if (clStatePaused == null) {
        break missingId;
      }

      id = R.id.cl_state_recording;
      ConstraintLayout clStateRecording = ViewBindings.findChildViewById(rootView, id);
      if (clStateRecording == null) {
        break missingId;
      }

      id = R.id.cl_voice_message_content;
      ConstraintLayout clVoiceMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceMessageContent == null) {
        break missingId;
      }

      // From here on, the locals are declared as ImageButton and then ImageView. An id that
      // resolves to a view of another class fails with ClassCastException at assignment, before
      // the null check runs.
      id = R.id.ib_delete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ib_play_pause_recording;
      ImageButton ibPlayPauseRecording = ViewBindings.findChildViewById(rootView, id);
      if (ibPlayPauseRecording == null) {
        break missingId;
      }

      id = R.id.ib_send_recording;
      ImageButton ibSendRecording = ViewBindings.findChildViewById(rootView, id);
      if (ibSendRecording == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_resume;
      ImageView ivResume = ViewBindings.findChildViewById(rootView, id);
      if (ivResume == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ll_lock;
      LinearLayout llLock = ViewBindings.findChildViewById(rootView, id);
      if (llLock == null) {
        break missingId;
      }

      // The five TextView lookups follow. Any one of them being absent stops the remaining View
      // and waveform lookups from running.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_locked_cancel;
      TextView tvLockedCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvLockedCancel == null) {
        break missingId;
      }

      id = R.id.tv_locked_duration;
      TextView tvLockedDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLockedDuration == null) {
        break missingId;
      }

      id = R.id.tv_paused_recording_duration;
      TextView tvPausedRecordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPausedRecordingDuration == null) {
        break missingId;
      }

      id = R.id.tv_recording_duration;
      TextView tvRecordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingDuration == null) {
        break missingId;
      }

      // These six are typed only as View, so any view class under these ids is accepted. Only
      // their absence can fail.
      id = R.id.view_locked_duration_indicator;
      View viewLockedDurationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewLockedDurationIndicator == null) {
        break missingId;
      }

      id = R.id.view_record;
      View viewRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewRecord == null) {
        break missingId;
      }

      id = R.id.view_record_pulse;
      View viewRecordPulse = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordPulse == null) {
        break missingId;
      }

      id = R.id.view_recording_duration_indicator;
      View viewRecordingDurationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordingDurationIndicator == null) {
        break missingId;
      }

      id = R.id.view_send;
      View viewSend = ViewBindings.findChildViewById(rootView, id);
      if (viewSend == null) {
        break missingId;
      }

      id = R.id.view_send_pulse;
      View viewSendPulse = ViewBindings.findChildViewById(rootView, id);
      if (viewSendPulse == null) {
        break missingId;
      }

      // This is the last lookup. If it succeeds, every one of the thirty locals is non-null when
      // the constructor below runs.
      id = R.id.waveform_sb_recording;
      WaveformSeekBar waveformSbRecording = ViewBindings.findChildViewById(rootView, id);
      if (waveformSbRecording == null) {
        break missingId;
      }

      // The arguments are positional and must match the constructor's parameter order. With eight
      // ConstraintLayout and six View parameters, swapping two of the same type still compiles but
      // wires the wrong views to the fields.
      return new IncludeVoiceMessageRecordingBinding(rootView, clLockedContent, clPausedContent,
          clRecording, clStateLoading, clStateLocked, clStatePaused, clStateRecording,
          clVoiceMessageContent, ibDelete, ibPlayPauseRecording, ibSendRecording, ivArrowUp, ivLock,
          ivPause, ivRecord, ivResume, ivSend, llLock, tvCancel, tvLockedCancel, tvLockedDuration,
          tvPausedRecordingDuration, tvRecordingDuration, viewLockedDurationIndicator, viewRecord,
          viewRecordPulse, viewRecordingDurationIndicator, viewSend, viewSendPulse,
          waveformSbRecording);
    }
    // This runs only through a break, with id on the first lookup that returned null.
    // getResourceName turns it into a "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
