/*
 * Holds typed references to the views of the activity_voice_record layout, so screen code can
 * reach each child without repeated lookups. Both inflate overloads build the view tree from that
 * layout and hand its root to bind. bind resolves thirty-three child views by ID and passes them,
 * with the root, to the private constructor. A binding is created only once every required view
 * has been found; otherwise bind throws and no instance exists. The object keeps no state beyond
 * these final references.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.RecordVoiceView;

/**
 * Implements ViewBinding so that code written against that interface can get the root through
 * getRoot without knowing this layout's fields.
 */
public final class ActivityVoiceRecordBinding implements ViewBinding {
  /**
   * The root of the inflated tree. bind casts it to ConstraintLayout, so a layout whose top
   * element is another type fails with ClassCastException in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing, but it is still required; if it is
   * absent, binding stops just as it would for a visible view.
   */
  @NonNull
  public final Barrier barrierSummaryTop;

  @NonNull
  public final Barrier barrierTranscriptionTop;

  @NonNull
  public final ConstraintLayout clActions;

  @NonNull
  public final ConstraintLayout clGradientBottom;

  @NonNull
  public final ConstraintLayout clGradientTop;

  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConstraintLayout clTranscription;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivBackward;

  @NonNull
  public final ImageView ivEmptyAction;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSpeed;

  @NonNull
  public final ImageView ivSummary;

  @NonNull
  public final ImageView ivTranscription;

  @NonNull
  public final LinearLayout llToolbarMenu;

  @NonNull
  public final ProgressBar pbSummary;

  @NonNull
  public final ProgressBar pbTranscription;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RecyclerView rvSpeakers;

  @NonNull
  public final AppCompatSeekBar sbVoiceRecord;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvRecordPosition;

  @NonNull
  public final TextView tvRecordTitle;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTranscription;

  /**
   * Typed as RecordVoiceView, so the element with this ID must be that class or a subclass.
   */
  @NonNull
  public final RecordVoiceView viewAudioRecord;

  /**
   * Declared as plain View, so any view type carrying this ID is accepted.
   */
  @NonNull
  public final View viewRecord;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null; the constructor itself only copies references.
   */
  private ActivityVoiceRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierSummaryTop, @NonNull Barrier barrierTranscriptionTop,
      @NonNull ConstraintLayout clActions, @NonNull ConstraintLayout clGradientBottom,
      @NonNull ConstraintLayout clGradientTop, @NonNull ConstraintLayout clSummary,
      @NonNull ConstraintLayout clTopBar, @NonNull ConstraintLayout clTranscription,
      @NonNull ImageButton ibBack, @NonNull ImageView ivBackward, @NonNull ImageView ivEmptyAction,
      @NonNull ImageView ivForward, @NonNull ImageView ivMore, @NonNull ImageView ivPlayPause,
      @NonNull ImageView ivShare, @NonNull ImageView ivSpeed, @NonNull ImageView ivSummary,
      @NonNull ImageView ivTranscription, @NonNull LinearLayout llToolbarMenu,
      @NonNull ProgressBar pbSummary, @NonNull ProgressBar pbTranscription,
      @NonNull RelativeLayout rlNoConnection, @NonNull RecyclerView rvSpeakers,
      @NonNull AppCompatSeekBar sbVoiceRecord, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvDuration, @NonNull TextView tvNoConnection,
      @NonNull TextView tvRecordPosition, @NonNull TextView tvRecordTitle,
      @NonNull TextView tvSummary, @NonNull TextView tvTranscription,
      @NonNull RecordVoiceView viewAudioRecord, @NonNull View viewRecord) {
    this.rootView = rootView;
    this.barrierSummaryTop = barrierSummaryTop;
    this.barrierTranscriptionTop = barrierTranscriptionTop;
    this.clActions = clActions;
    this.clGradientBottom = clGradientBottom;
    this.clGradientTop = clGradientTop;
    this.clSummary = clSummary;
    this.clTopBar = clTopBar;
    this.clTranscription = clTranscription;
    this.ibBack = ibBack;
    this.ivBackward = ivBackward;
    this.ivEmptyAction = ivEmptyAction;
    this.ivForward = ivForward;
    this.ivMore = ivMore;
    this.ivPlayPause = ivPlayPause;
    this.ivShare = ivShare;
    this.ivSpeed = ivSpeed;
    this.ivSummary = ivSummary;
    this.ivTranscription = ivTranscription;
    this.llToolbarMenu = llToolbarMenu;
    this.pbSummary = pbSummary;
    this.pbTranscription = pbTranscription;
    this.rlNoConnection = rlNoConnection;
    this.rvSpeakers = rvSpeakers;
    this.sbVoiceRecord = sbVoiceRecord;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvNoConnection = tvNoConnection;
    this.tvRecordPosition = tvRecordPosition;
    this.tvRecordTitle = tvRecordTitle;
    this.tvSummary = tvSummary;
    this.tvTranscription = tvTranscription;
    this.viewAudioRecord = viewAudioRecord;
    this.viewRecord = viewRecord;
  }

  /**
   * Returns the view that was passed to bind, typed as ConstraintLayout through the cast made
   * there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a standalone tree with no parent, so the root gets no layout params from a container
   * and is attached nowhere.
   */
  @NonNull
  public static ActivityVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, so the returned View is the
    // layout's own root rather than parent; a non-null parent still supplies the layout params for
    // that root.
    View root = inflater.inflate(R.layout.activity_voice_record, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, otherwise addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if a child view is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, whether or not it came from inflate, as long as it contains every ID
   * looked up below.
   */
  @NonNull
  public static ActivityVoiceRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before searching. The first lookup that returns null breaks
    // out of the labeled block with id still naming that view, and every later lookup is skipped.
    // Example: if cl_actions is absent, both barriers are found, id becomes R.id.cl_actions, the
    // break fires, and the error names cl_actions even if later views are missing too.
    missingId: {
      id = R.id.barrier_summary_top;
      Barrier barrierSummaryTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierSummaryTop == null) {
        break missingId;
      }

      id = R.id.barrier_transcription_top;
      Barrier barrierTranscriptionTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTranscriptionTop == null) {
        break missingId;
      }

      id = R.id.cl_actions;
      ConstraintLayout clActions = ViewBindings.findChildViewById(rootView, id);
      if (clActions == null) {
        break missingId;
      }

      id = R.id.cl_gradient_bottom;
      ConstraintLayout clGradientBottom = ViewBindings.findChildViewById(rootView, id);
      if (clGradientBottom == null) {
        break missingId;
      }

      id = R.id.cl_gradient_top;
      ConstraintLayout clGradientTop = ViewBindings.findChildViewById(rootView, id);
      if (clGradientTop == null) {
        break missingId;
      }

      id = R.id.cl_summary;
      ConstraintLayout clSummary = ViewBindings.findChildViewById(rootView, id);
      if (clSummary == null) {
        break missingId;
      }

      // The lookup uses the mixed-case ID cl_topBar as it stands in the resources; a change of
      // case in the layout would make this lookup fail.
      id = R.id.cl_topBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.cl_transcription;
      ConstraintLayout clTranscription = ViewBindings.findChildViewById(rootView, id);
      if (clTranscription == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_backward;
      ImageView ivBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivBackward == null) {
        break missingId;
      }

      id = R.id.iv_empty_action;
      ImageView ivEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyAction == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_speed;
      ImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = R.id.iv_summary;
      ImageView ivSummary = ViewBindings.findChildViewById(rootView, id);
      if (ivSummary == null) {
        break missingId;
      }

      id = R.id.iv_transcription;
      ImageView ivTranscription = ViewBindings.findChildViewById(rootView, id);
      if (ivTranscription == null) {
        break missingId;
      }

      id = R.id.ll_toolbar_menu;
      LinearLayout llToolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarMenu == null) {
        break missingId;
      }

      id = R.id.pb_summary;
      ProgressBar pbSummary = ViewBindings.findChildViewById(rootView, id);
      if (pbSummary == null) {
        break missingId;
      }

      id = R.id.pb_transcription;
      ProgressBar pbTranscription = ViewBindings.findChildViewById(rootView, id);
      if (pbTranscription == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      // Only the existence and type of the RecyclerView are checked here; its adapter and layout
      // manager are left to the caller.
      id = R.id.rv_speakers;
      RecyclerView rvSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeakers == null) {
        break missingId;
      }

      id = R.id.sb_voice_record;
      AppCompatSeekBar sbVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (sbVoiceRecord == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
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

      id = R.id.tv_record_position;
      TextView tvRecordPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordPosition == null) {
        break missingId;
      }

      id = R.id.tv_record_title;
      TextView tvRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTitle == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_transcription;
      TextView tvTranscription = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscription == null) {
        break missingId;
      }

      id = R.id.view_audio_record;
      // If an element has this ID but is of another class, the assignment throws
      // ClassCastException instead of taking the missing-ID path.
      RecordVoiceView viewAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioRecord == null) {
        break missingId;
      }

      // This is the last lookup; its ID is reported only if every earlier view was found.
      id = R.id.view_record;
      View viewRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewRecord == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeed; the root cast is the final check
      // before the instance is built.
      return new ActivityVoiceRecordBinding((ConstraintLayout) rootView, barrierSummaryTop,
          barrierTranscriptionTop, clActions, clGradientBottom, clGradientTop, clSummary, clTopBar,
          clTranscription, ibBack, ivBackward, ivEmptyAction, ivForward, ivMore, ivPlayPause,
          ivShare, ivSpeed, ivSummary, ivTranscription, llToolbarMenu, pbSummary, pbTranscription,
          rlNoConnection, rvSpeakers, sbVoiceRecord, tvCurrentTime, tvDuration, tvNoConnection,
          tvRecordPosition, tvRecordTitle, tvSummary, tvTranscription, viewAudioRecord, viewRecord);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message points
    // at the layout element; it throws Resources.NotFoundException if rootView's resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, which is unchecked, so callers are not
    // forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
