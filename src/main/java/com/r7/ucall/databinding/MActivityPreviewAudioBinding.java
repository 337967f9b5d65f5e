/*
 * Binds the views of the audio preview layout to typed fields. Inflating goes through inflate,
 * which loads the layout and calls bind on its root; bind may also be called directly on a root
 * inflated elsewhere. bind resolves seven required children by id, one after another, and
 * constructs the holder only if none is missing. A missing view stops the lookups and raises a
 * NullPointerException naming its id, and a root that is not a RelativeLayout fails the cast at
 * the end.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class MActivityPreviewAudioBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot hands it back unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Chronometer chronoPlay;

  @NonNull
  public final RelativeLayout meRlSound;

  @NonNull
  public final CustomTextView nameOfAudio;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Toolbar tToolbar;

  /**
   * Private, so the only way to get an instance is bind, which passes views only after all seven
   * lookups have succeeded.
   */
  private MActivityPreviewAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull Chronometer chronoPlay,
      @NonNull RelativeLayout meRlSound, @NonNull CustomTextView nameOfAudio,
      @NonNull ImageButton playPause, @NonNull SeekBar seekBar, @NonNull Toolbar tToolbar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chronoPlay = chronoPlay;
    this.meRlSound = meRlSound;
    this.nameOfAudio = nameOfAudio;
    this.playPause = playPause;
    this.seekBar = seekBar;
    this.tToolbar = tToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MActivityPreviewAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and lacks container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MActivityPreviewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false in every case, so the inflater returns the layout's own
    // root; the attach flag is handled by the addView below.
    View root = inflater.inflate(R.layout._m_activity_preview_audio, parent, false);
    if (attachToParent) {
      // parent has to be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MActivityPreviewAudioBinding bind(@NonNull View rootView) {
    // After a break, still holds the id whose lookup returned null; the throw below relies on
    // this.
    int id;
    // Each lookup assigns id first, then checks for null and breaks to the error path. Example:
    // with cardView and chronoPlay present and meRlSound absent, the loop of checks ends at
    // meRlSound and id equals R.id.meRlSound.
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

      id = R.id.tToolbar;
      Toolbar tToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tToolbar == null) {
        break missingId;
      }

      // All seven views were found; the root is cast to RelativeLayout, which throws
      // ClassCastException for any other root type.
      return new MActivityPreviewAudioBinding((RelativeLayout) rootView, cardView, chronoPlay,
          meRlSound, nameOfAudio, playPause, seekBar, tToolbar);
    }
    // Turns the failing numeric id into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
