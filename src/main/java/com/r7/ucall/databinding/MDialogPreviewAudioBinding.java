/*
 * Binds the eight required views of layout _m_dialog_preview_audio, among them a Chronometer, a
 * SeekBar and a play/pause ImageButton, to public final fields. Construction goes through inflate,
 * then bind: inflate builds the tree and optionally attaches it, and bind finds each view by ID
 * below the root and either builds the binding or throws. The fields are set once and never
 * change, so a binding stays tied to the view tree it was made from; binding a new tree needs
 * another call to bind or inflate.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class MDialogPreviewAudioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Chronometer chronoPlay;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout meRlSound;

  @NonNull
  public final CustomTextView nameOfAudio;

  /**
   * Holds the child whose ID is R.id.parent; it is unrelated to the parent ViewGroup argument of
   * inflate, which is where the whole root may be attached.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final SeekBar seekBar;

  private MDialogPreviewAudioBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull Chronometer chronoPlay, @NonNull ImageView closeButton,
      @NonNull RelativeLayout meRlSound, @NonNull CustomTextView nameOfAudio,
      @NonNull RelativeLayout parent, @NonNull ImageButton playPause, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chronoPlay = chronoPlay;
    this.closeButton = closeButton;
    this.meRlSound = meRlSound;
    this.nameOfAudio = nameOfAudio;
    this.parent = parent;
    this.playPause = playPause;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDialogPreviewAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached; the three-argument form is for when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDialogPreviewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView just after does the attaching, only when
    // attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout._m_dialog_preview_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDialogPreviewAudioBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // Eight lookups run in field order, and each assigns id before searching, so a break leaves id
    // at the ID that failed. For example, if seekBar is the only missing view, the seven earlier
    // lookups pass and the message names seekBar.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chronoPlay;
      Chronometer chronoPlay = ViewBindings.findChildViewById(rootView, id);
      if (chronoPlay == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.meRlSound;
      RelativeLayout meRlSound = ViewBindings.findChildViewById(rootView, id);
      if (meRlSound == null) {
        break missingId;
      }

      id = R.id.nameOfAudio;
      CustomTextView nameOfAudio = ViewBindings.findChildViewById(rootView, id);
      if (nameOfAudio == null) {
        break missingId;
      }

      id = R.id.parent;
      RelativeLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.playPause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned non-null; the cast requires the layout root
      // to be a RelativeLayout.
      return new MDialogPreviewAudioBinding((RelativeLayout) rootView, cardView, chronoPlay,
          closeButton, meRlSound, nameOfAudio, parent, playPause, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
