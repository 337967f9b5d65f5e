/*
 * Wraps one inflated avatar-actions dialog view tree whose root is a CardView. For each of three
 * actions (delete, download and make photo) it exposes a RelativeLayout row plus that row's icon
 * and label, and it also exposes a dialog title. inflate builds the tree and hands it to bind.
 * bind finds all ten children by id and then calls the private constructor, so no field in a
 * returned instance is null.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogAvatarActionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDeletePhoto;

  @NonNull
  public final ImageView ivDownloadPhoto;

  @NonNull
  public final ImageView ivMakePhoto;

  /**
   * Each rl field is the row container for one action, kept apart from its icon and label so it
   * can take clicks or visibility changes for the whole row.
   */
  @NonNull
  public final RelativeLayout rlDeletePhoto;

  @NonNull
  public final RelativeLayout rlDownloadPhoto;

  @NonNull
  public final RelativeLayout rlMakePhoto;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDeletePhoto;

  @NonNull
  public final TextView tvDownloadPhoto;

  @NonNull
  public final TextView tvMakePhoto;

  /**
   * Arguments arrive as icons, then rows, then texts, mirroring the lookup order in bind, and each
   * is stored in the field of the same name.
   */
  private DialogAvatarActionsBinding(@NonNull CardView rootView, @NonNull ImageView ivDeletePhoto,
      @NonNull ImageView ivDownloadPhoto, @NonNull ImageView ivMakePhoto,
      @NonNull RelativeLayout rlDeletePhoto, @NonNull RelativeLayout rlDownloadPhoto,
      @NonNull RelativeLayout rlMakePhoto, @NonNull TextView title,
      @NonNull TextView tvDeletePhoto, @NonNull TextView tvDownloadPhoto,
      @NonNull TextView tvMakePhoto) {
    this.rootView = rootView;
    this.ivDeletePhoto = ivDeletePhoto;
    this.ivDownloadPhoto = ivDownloadPhoto;
    this.ivMakePhoto = ivMakePhoto;
    this.rlDeletePhoto = rlDeletePhoto;
    this.rlDownloadPhoto = rlDownloadPhoto;
    this.rlMakePhoto = rlMakePhoto;
    this.title = title;
    this.tvDeletePhoto = tvDeletePhoto;
    this.tvDownloadPhoto = tvDownloadPhoto;
    this.tvMakePhoto = tvMakePhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvatarActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvatarActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is done by addView and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_avatar_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvatarActionsBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing view can be reported by name.
    int id;
    // The ten lookups run in a fixed order, icons then rows then title then labels, and any miss
    // skips straight to the throw. If only tv_downloadPhoto is absent, eight views resolve first,
    // and the exception names tv_downloadPhoto even though tv_makePhoto, later in the order, is
    // never checked.
    missingId: {
      id = R.id.iv_deletePhoto;
      ImageView ivDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDeletePhoto == null) {
        break missingId;
      }

      id = R.id.iv_downloadPhoto;
      ImageView ivDownloadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadPhoto == null) {
        break missingId;
      }

      id = R.id.iv_makePhoto;
      ImageView ivMakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivMakePhoto == null) {
        break missingId;
      }

      id = R.id.rl_deletePhoto;
      RelativeLayout rlDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlDeletePhoto == null) {
        break missingId;
      }

      id = R.id.rl_downloadPhoto;
      RelativeLayout rlDownloadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlDownloadPhoto == null) {
        break missingId;
      }

      id = R.id.rl_makePhoto;
      RelativeLayout rlMakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlMakePhoto == null) {
        break missingId;
      }

      // This id has no prefix, so the error for a missing title shows a bare id/title entry.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_deletePhoto;
      TextView tvDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletePhoto == null) {
        break missingId;
      }

      id = R.id.tv_downloadPhoto;
      TextView tvDownloadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadPhoto == null) {
        break missingId;
      }

      id = R.id.tv_makePhoto;
      TextView tvMakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvMakePhoto == null) {
        break missingId;
      }

      // The root is cast to CardView only after all ten lookups succeed; a root of another type
      // raises ClassCastException here instead of the named-id error.
      return new DialogAvatarActionsBinding((CardView) rootView, ivDeletePhoto, ivDownloadPhoto,
          ivMakePhoto, rlDeletePhoto, rlDownloadPhoto, rlMakePhoto, title, tvDeletePhoto,
          tvDownloadPhoto, tvMakePhoto);
    }
    // id holds the first view in lookup order that was not found, not every missing one, so fixing
    // one view can expose the next on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
