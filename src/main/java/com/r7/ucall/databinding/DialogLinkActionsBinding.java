/*
 * Holds typed references to the twelve child views of the dialog_link_actions layout. These form
 * four rows (copy link, delete link, edit and invite), each made of a RelativeLayout container, an
 * ImageView and a TextView. Callers get an instance through inflate, which builds the layout and
 * hands its root to bind, or by calling bind directly on a view already inflated from that layout.
 * bind resolves every child id before constructing the object, so a binding either has all fields
 * non-null or is never created.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogLinkActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCopyLink;

  @NonNull
  public final ImageView ivDeleteLink;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final RelativeLayout rlCopyLink;

  @NonNull
  public final RelativeLayout rlDeleteLink;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final RelativeLayout rlInvite;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvDeleteLink;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvInvite;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogLinkActionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCopyLink,
      @NonNull ImageView ivDeleteLink, @NonNull ImageView ivEdit, @NonNull ImageView ivInvite,
      @NonNull RelativeLayout rlCopyLink, @NonNull RelativeLayout rlDeleteLink,
      @NonNull RelativeLayout rlEdit, @NonNull RelativeLayout rlInvite, @NonNull TextView tvCopyLink,
      @NonNull TextView tvDeleteLink, @NonNull TextView tvEdit, @NonNull TextView tvInvite) {
    this.rootView = rootView;
    this.ivCopyLink = ivCopyLink;
    this.ivDeleteLink = ivDeleteLink;
    this.ivEdit = ivEdit;
    this.ivInvite = ivInvite;
    this.rlCopyLink = rlCopyLink;
    this.rlDeleteLink = rlDeleteLink;
    this.rlEdit = rlEdit;
    this.rlInvite = rlInvite;
    this.tvCopyLink = tvCopyLink;
    this.tvDeleteLink = tvDeleteLink;
    this.tvEdit = tvEdit;
    this.tvInvite = tvInvite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLinkActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLinkActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so the inflater uses parent only to generate layout
    // params. Attaching is done separately below, so the value handed to bind is the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_link_actions, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLinkActionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so the reported id is the earliest missing one. For
      // example, if iv_copyLink and iv_deleteLink are found but iv_edit is not, id still holds
      // R.id.iv_edit at the break and the message names it.
      id = R.id.iv_copyLink;
      ImageView ivCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyLink == null) {
        break missingId;
      }

      id = R.id.iv_deleteLink;
      ImageView ivDeleteLink = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteLink == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_invite;
      ImageView ivInvite = ViewBindings.findChildViewById(rootView, id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.rl_copyLink;
      RelativeLayout rlCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (rlCopyLink == null) {
        break missingId;
      }

      id = R.id.rl_deleteLink;
      RelativeLayout rlDeleteLink = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteLink == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rl_invite;
      RelativeLayout rlInvite = ViewBindings.findChildViewById(rootView, id);
      if (rlInvite == null) {
        break missingId;
      }

      id = R.id.tv_copyLink;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tv_deleteLink;
      TextView tvDeleteLink = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteLink == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed. A root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-view message.
      return new DialogLinkActionsBinding((ConstraintLayout) rootView, ivCopyLink, ivDeleteLink,
          ivEdit, ivInvite, rlCopyLink, rlDeleteLink, rlEdit, rlInvite, tvCopyLink, tvDeleteLink,
          tvEdit, tvInvite);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
