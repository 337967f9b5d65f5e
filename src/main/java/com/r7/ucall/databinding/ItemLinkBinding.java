/*
 * Binds the item_link layout, a ConstraintLayout root with a CardView, an ImageView, a
 * RecyclerView and two TextViews. linkItem is not looked up by id but is the root itself, so it
 * and getRoot return the same object. Inflating always ends in bind, which checks five ids in
 * order and throws a NullPointerException with the resource name of the first missing one.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvLinkPreview;

  @NonNull
  public final ImageView ivLinkPreview;

  /**
   * Same object as rootView, set from a cast of the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout linkItem;

  @NonNull
  public final RecyclerView rvLinkLink;

  @NonNull
  public final TextView tvLinkDescription;

  @NonNull
  public final TextView tvLinkTitle;

  private ItemLinkBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvLinkPreview,
      @NonNull ImageView ivLinkPreview, @NonNull ConstraintLayout linkItem,
      @NonNull RecyclerView rvLinkLink, @NonNull TextView tvLinkDescription,
      @NonNull TextView tvLinkTitle) {
    this.rootView = rootView;
    this.cvLinkPreview = cvLinkPreview;
    this.ivLinkPreview = ivLinkPreview;
    this.linkItem = linkItem;
    this.rvLinkLink = rvLinkLink;
    this.tvLinkDescription = tvLinkDescription;
    this.tvLinkTitle = tvLinkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_link, parent, false);
    // parent must be non-null here; the inflate call above passed false, so the root is added
    // exactly once, by this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinkBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cv_link_preview;
      CardView cvLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvLinkPreview == null) {
        break missingId;
      }

      id = R.id.iv_link_preview;
      ImageView ivLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkPreview == null) {
        break missingId;
      }

      // Needs no null check since the root is always present; the cast succeeds only when the
      // layout's root is a ConstraintLayout, the same cast the constructor call repeats.
      ConstraintLayout linkItem = (ConstraintLayout) rootView;

      id = R.id.rv_link_link;
      RecyclerView rvLinkLink = ViewBindings.findChildViewById(rootView, id);
      if (rvLinkLink == null) {
        break missingId;
      }

      id = R.id.tv_link_description;
      TextView tvLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkDescription == null) {
        break missingId;
      }

      id = R.id.tv_link_title;
      TextView tvLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      return new ItemLinkBinding((ConstraintLayout) rootView, cvLinkPreview, ivLinkPreview,
          linkItem, rvLinkLink, tvLinkDescription, tvLinkTitle);
    }
    // Reached only through a break, with id left at the lookup that returned null, for example
    // rv_link_link when the RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
