/*
 * Binds a dialog layout of three Material check boxes and two separator views, under a
 * ConstraintLayout root, to typed fields. Both inflate overloads create the layout and pass its
 * root to bind. bind looks up the five children in order and throws for the first absent one, so
 * an instance always has every field set.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.r7.ucall.R;

public final class DialogShareVoiceRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Checked state is neither read nor set here; the binding only exposes the box.
   */
  @NonNull
  public final MaterialCheckBox cbRecord;

  @NonNull
  public final MaterialCheckBox cbSummary;

  @NonNull
  public final MaterialCheckBox cbTranscription;

  @NonNull
  public final View viewSeparator1;

  @NonNull
  public final View viewSeparator2;

  /**
   * Private, so bind is the only caller and has already verified each view.
   */
  private DialogShareVoiceRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbRecord, @NonNull MaterialCheckBox cbSummary,
      @NonNull MaterialCheckBox cbTranscription, @NonNull View viewSeparator1,
      @NonNull View viewSeparator2) {
    this.rootView = rootView;
    this.cbRecord = cbRecord;
    this.cbSummary = cbSummary;
    this.cbTranscription = cbTranscription;
    this.viewSeparator1 = viewSeparator1;
    this.viewSeparator2 = viewSeparator2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives the layout's own root; attachment, if asked
    // for, follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share_voice_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareVoiceRecordBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the throw can name it.
    int id;
    // Lookups run cb_record, cb_summary, cb_transcription, then the two separators; if cb_summary
    // and view_separator_2 were both absent, only cb_summary would be reported.
    missingId: {
      id = R.id.cb_record;
      MaterialCheckBox cbRecord = ViewBindings.findChildViewById(rootView, id);
      if (cbRecord == null) {
        break missingId;
      }

      id = R.id.cb_summary;
      MaterialCheckBox cbSummary = ViewBindings.findChildViewById(rootView, id);
      if (cbSummary == null) {
        break missingId;
      }

      id = R.id.cb_transcription;
      MaterialCheckBox cbTranscription = ViewBindings.findChildViewById(rootView, id);
      if (cbTranscription == null) {
        break missingId;
      }

      id = R.id.view_separator_1;
      View viewSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator1 == null) {
        break missingId;
      }

      id = R.id.view_separator_2;
      View viewSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new DialogShareVoiceRecordBinding((ConstraintLayout) rootView, cbRecord, cbSummary,
          cbTranscription, viewSeparator1, viewSeparator2);
    }
    // Thrown as NullPointerException with the full resource name, for example one ending in
    // id/view_separator_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
