/*
 * Binds the four views of the item_voice_record_speaker layout to final fields. The inflate
 * overloads create the tree and pass its root to bind. bind checks iv_edit, tv_avatar_name,
 * tv_name and view_avatar_circle in that order and throws on the first one missing, so an instance
 * exists only when all four are present under a ConstraintLayout root.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Each field is set once from a successful lookup and stays bound to that view for the life of the
 * instance.
 */
public final class ItemVoiceRecordSpeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvAvatarName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewAvatarCircle;

  /**
   * Reached only from bind after all four lookups returned non-null views.
   */
  private ItemVoiceRecordSpeakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEdit, @NonNull TextView tvAvatarName, @NonNull TextView tvName,
      @NonNull View viewAvatarCircle) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.tvAvatarName = tvAvatarName;
    this.tvName = tvName;
    this.viewAvatarCircle = viewAvatarCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceRecordSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceRecordSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment stays off, so the call returns the
    // inflated root itself; a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_voice_record_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceRecordSpeakerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // With both iv_edit and tv_name missing, id still holds iv_edit when the break leaves this
    // block, so that is the id named in the exception.
    missingId: {
      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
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

      id = R.id.view_avatar_circle;
      View viewAvatarCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatarCircle == null) {
        break missingId;
      }

      // Casting requires the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ItemVoiceRecordSpeakerBinding((ConstraintLayout) rootView, ivEdit, tvAvatarName,
          tvName, viewAvatarCircle);
    }
    // Converts the numeric id into its resource name so the error message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
