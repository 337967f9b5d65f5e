/*
 * Holds direct references to the twenty views of the item_voice_record layout, so callers read
 * them as fields instead of making repeated lookups. Either inflate overload builds the view tree
 * and passes its root to bind. bind looks up each required id under that root in a fixed order,
 * and only when every lookup succeeds does it build the instance through the private constructor.
 * If any view is absent, bind throws a NullPointerException naming the first missing id, so a
 * returned binding never has a null field. The root must be a ConstraintLayout, because bind casts
 * it.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.r7.ucall.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every view field is
 * final and set once, so it points at the same view for as long as the instance lives.
 */
public final class ItemVoiceRecordBinding implements ViewBinding {
  /**
   * The same object bind received; its declared type is guaranteed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers are constraint helpers that draw nothing, yet they are required like every other view
   * here: if one is removed from the layout, bind fails.
   */
  @NonNull
  public final Barrier barrierDescription;

  @NonNull
  public final Barrier barrierTrailingContent;

  @NonNull
  public final MaterialCheckBox cbSelected;

  @NonNull
  public final ConstraintLayout clLoadingMetadata;

  @NonNull
  public final ConstraintLayout clRecordMetadata;

  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final ImageButton ibCancel;

  @NonNull
  public final ImageButton ibPlayPause;

  @NonNull
  public final ImageButton ibRetry;

  @NonNull
  public final ImageButton ibSummary;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivLocal;

  @NonNull
  public final ProgressBar pbProcessing;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvProgressPercentage;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDivider;

  private ItemVoiceRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierDescription, @NonNull Barrier barrierTrailingContent,
      @NonNull MaterialCheckBox cbSelected, @NonNull ConstraintLayout clLoadingMetadata,
      @NonNull ConstraintLayout clRecordMetadata, @NonNull ConstraintLayout clSummary,
      @NonNull ImageButton ibCancel, @NonNull ImageButton ibPlayPause,
      @NonNull ImageButton ibRetry, @NonNull ImageButton ibSummary, @NonNull ImageView ivArrowRight,
      @NonNull ImageView ivLocal, @NonNull ProgressBar pbProcessing, @NonNull TextView tvDate,
      @NonNull TextView tvDuration, @NonNull TextView tvLoading,
      @NonNull TextView tvProgressPercentage, @NonNull TextView tvSummary,
      @NonNull TextView tvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.barrierDescription = barrierDescription;
    this.barrierTrailingContent = barrierTrailingContent;
    this.cbSelected = cbSelected;
    this.clLoadingMetadata = clLoadingMetadata;
    this.clRecordMetadata = clRecordMetadata;
    this.clSummary = clSummary;
    this.ibCancel = ibCancel;
    this.ibPlayPause = ibPlayPause;
    this.ibRetry = ibRetry;
    this.ibSummary = ibSummary;
    this.ivArrowRight = ivArrowRight;
    this.ivLocal = ivLocal;
    this.pbProcessing = pbProcessing;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvLoading = tvLoading;
    this.tvProgressPercentage = tvProgressPercentage;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params are built for that container, but attaching
    // is left false and done by hand below; this way inflate returns the new root rather than the
    // parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.item_voice_record, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate anything; it only finds views in a tree that was already built from this
   * layout, so it can also be called on a root obtained elsewhere.
   */
  @NonNull
  public static ItemVoiceRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // A failed lookup leaves the block through break and skips the constructor, so reaching the
    // return means all twenty views were found. The lookup order decides which id is reported when
    // several are missing: if cb_selected and tv_title are both absent, id still holds cb_selected
    // when the block exits.
    missingId: {
      id = R.id.barrier_description;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and yields null when the id is not found.
      Barrier barrierDescription = ViewBindings.findChildViewById(rootView, id);
      if (barrierDescription == null) {
        break missingId;
      }

      id = R.id.barrier_trailing_content;
      Barrier barrierTrailingContent = ViewBindings.findChildViewById(rootView, id);
      if (barrierTrailingContent == null) {
        break missingId;
      }

      id = R.id.cb_selected;
      MaterialCheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      id = R.id.cl_loading_metadata;
      ConstraintLayout clLoadingMetadata = ViewBindings.findChildViewById(rootView, id);
      if (clLoadingMetadata == null) {
        break missingId;
      }

      id = R.id.cl_record_metadata;
      ConstraintLayout clRecordMetadata = ViewBindings.findChildViewById(rootView, id);
      if (clRecordMetadata == null) {
        break missingId;
      }

      id = R.id.cl_summary;
      ConstraintLayout clSummary = ViewBindings.findChildViewById(rootView, id);
      if (clSummary == null) {
        break missingId;
      }

      id = R.id.ib_cancel;
      ImageButton ibCancel = ViewBindings.findChildViewById(rootView, id);
      if (ibCancel == null) {
        break missingId;
      }

      id = R.id.ib_play_pause;
      ImageButton ibPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ibPlayPause == null) {
        break missingId;
      }

      id = R.id.ib_retry;
      ImageButton ibRetry = ViewBindings.findChildViewById(rootView, id);
      if (ibRetry == null) {
        break missingId;
      }

      id = R.id.ib_summary;
      ImageButton ibSummary = ViewBindings.findChildViewById(rootView, id);
      if (ibSummary == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_local;
      ImageView ivLocal = ViewBindings.findChildViewById(rootView, id);
      if (ivLocal == null) {
        break missingId;
      }

      id = R.id.pb_processing;
      ProgressBar pbProcessing = ViewBindings.findChildViewById(rootView, id);
      if (pbProcessing == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_progress_percentage;
      TextView tvProgressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercentage == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // id was found.
      return new ItemVoiceRecordBinding((ConstraintLayout) rootView, barrierDescription,
          barrierTrailingContent, cbSelected, clLoadingMetadata, clRecordMetadata, clSummary,
          ibCancel, ibPlayPause, ibRetry, ibSummary, ivArrowRight, ivLocal, pbProcessing, tvDate,
          tvDuration, tvLoading, tvProgressPercentage, tvSummary, tvTitle, viewDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like "Missing required view with ID: <package>:id/cb_selected" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
