/*
 * Binds a dialog layout of three clickable ConstraintLayout rows, each with an ImageView icon and
 * a TextView label, to typed fields under a LinearLayout root. Both inflate overloads build the
 * layout and pass its root to bind. bind finds the nine children by id in a fixed order. It then
 * either builds an instance with all of them or throws, naming the first id it could not find, so
 * no field of an instance is ever null.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogR7DocumentManagementBinding implements ViewBinding {
  /**
   * Root of the dialog, reachable only through getRoot; bind casts the view it receives to this
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row, its icon and its label are found by separate lookups from the root, so all three
   * must exist under the root for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout itemCopyLink;

  @NonNull
  public final ConstraintLayout itemOpenInR7Disk;

  @NonNull
  public final ConstraintLayout itemOpenR7Document;

  @NonNull
  public final ImageView ivCopyLink;

  @NonNull
  public final ImageView ivOpenInR7Disk;

  @NonNull
  public final ImageView ivOpenR7Document;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvOpenInR7Disk;

  @NonNull
  public final TextView tvOpenR7Document;

  /**
   * Private: bind is the only caller, and it passes only views it has already checked for null.
   */
  private DialogR7DocumentManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout itemCopyLink, @NonNull ConstraintLayout itemOpenInR7Disk,
      @NonNull ConstraintLayout itemOpenR7Document, @NonNull ImageView ivCopyLink,
      @NonNull ImageView ivOpenInR7Disk, @NonNull ImageView ivOpenR7Document,
      @NonNull TextView tvCopyLink, @NonNull TextView tvOpenInR7Disk,
      @NonNull TextView tvOpenR7Document) {
    this.rootView = rootView;
    this.itemCopyLink = itemCopyLink;
    this.itemOpenInR7Disk = itemOpenInR7Disk;
    this.itemOpenR7Document = itemOpenR7Document;
    this.ivCopyLink = ivCopyLink;
    this.ivOpenInR7Disk = ivOpenInR7Disk;
    this.ivOpenR7Document = ivOpenR7Document;
    this.tvCopyLink = tvCopyLink;
    this.tvOpenInR7Disk = tvOpenInR7Disk;
    this.tvOpenR7Document = tvOpenR7Document;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogR7DocumentManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogR7DocumentManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind expects; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_r7_document_management, parent, false);
    // A true flag with a null parent fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogR7DocumentManagementBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the throw below can name the view that was not found.
    int id;
    missingId: {
      id = R.id.item_copy_link;
      // Each lookup searches only below the root; a null result leaves the block at once, so later
      // ids are never checked.
      ConstraintLayout itemCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (itemCopyLink == null) {
        break missingId;
      }

      id = R.id.item_open_in_r7_disk;
      ConstraintLayout itemOpenInR7Disk = ViewBindings.findChildViewById(rootView, id);
      if (itemOpenInR7Disk == null) {
        break missingId;
      }

      id = R.id.item_open_r7_document;
      ConstraintLayout itemOpenR7Document = ViewBindings.findChildViewById(rootView, id);
      if (itemOpenR7Document == null) {
        break missingId;
      }

      id = R.id.iv_copy_link;
      ImageView ivCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyLink == null) {
        break missingId;
      }

      id = R.id.iv_open_in_r7_disk;
      ImageView ivOpenInR7Disk = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenInR7Disk == null) {
        break missingId;
      }

      id = R.id.iv_open_r7_document;
      ImageView ivOpenR7Document = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenR7Document == null) {
        break missingId;
      }

      id = R.id.tv_copy_link;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tv_open_in_r7_disk;
      TextView tvOpenInR7Disk = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenInR7Disk == null) {
        break missingId;
      }

      id = R.id.tv_open_r7_document;
      TextView tvOpenR7Document = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenR7Document == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogR7DocumentManagementBinding((LinearLayout) rootView, itemCopyLink,
          itemOpenInR7Disk, itemOpenR7Document, ivCopyLink, ivOpenInR7Disk, ivOpenR7Document,
          tvCopyLink, tvOpenInR7Disk, tvOpenR7Document);
    }
    // Converts the last attempted id into its resource name, so a missing copy-link icon gives a
    // message ending in id/iv_copy_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
