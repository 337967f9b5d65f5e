/*
 * Binds the six views of the item_voice_record_speaker_details layout to final fields under a
 * ConstraintLayout root. The inflate overloads build the tree and hand its root to bind, which
 * looks up card_avatar, cl_avatar, tv_avatar_name, tv_name, tv_separator and view_avatar_circle in
 * that order. The first failed lookup ends the search and is reported as a NullPointerException. A
 * binding is constructed only when all six are found.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * All view fields are final and non-null once built, so callers may use them without null checks.
 */
public final class ItemVoiceRecordSpeakerDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardAvatar;

  /**
   * clAvatar and cardAvatar are looked up separately, so the layout must give each of them its own
   * id, whatever their nesting.
   */
  @NonNull
  public final ConstraintLayout clAvatar;

  @NonNull
  public final TextView tvAvatarName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final View viewAvatarCircle;

  /**
   * Private so that bind, with its checks for every view, stays the only way to create an
   * instance.
   */
  private ItemVoiceRecordSpeakerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardAvatar, @NonNull ConstraintLayout clAvatar,
      @NonNull TextView tvAvatarName, @NonNull TextView tvName, @NonNull TextView tvSeparator,
      @NonNull View viewAvatarCircle) {
    this.rootView = rootView;
    this.cardAvatar = cardAvatar;
    this.clAvatar = clAvatar;
    this.tvAvatarName = tvAvatarName;
    this.tvName = tvName;
    this.tvSeparator = tvSeparator;
    this.viewAvatarCircle = viewAvatarCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceRecordSpeakerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceRecordSpeakerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent builds layout params for it without attaching; attaching, when
    // requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_voice_record_speaker_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceRecordSpeakerDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // The labeled block acts as a single exit for failures: each break jumps straight to the error
    // path with id set to the view that was not found.
    missingId: {
      id = R.id.card_avatar;
      // The search covers the root's descendants only, so an id placed on the root view itself
      // would not be found.
      CardView cardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatar == null) {
        break missingId;
      }

      id = R.id.cl_avatar;
      ConstraintLayout clAvatar = ViewBindings.findChildViewById(rootView, id);
      if (clAvatar == null) {
        break missingId;
      }

      id = R.id.tv_avatar_name;
      TextView tvAvatarName = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      id = R.id.view_avatar_circle;
      View viewAvatarCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatarCircle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when bind is handed a root of
      // another type.
      return new ItemVoiceRecordSpeakerDetailsBinding((ConstraintLayout) rootView, cardAvatar,
          clAvatar, tvAvatarName, tvName, tvSeparator, viewAvatarCircle);
    }
    // The resource name, not the raw integer, goes into the message, which makes the missing view
    // easy to identify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
