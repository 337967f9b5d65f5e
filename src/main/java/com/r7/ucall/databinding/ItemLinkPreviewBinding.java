/*
 * Binds the link preview item layout to typed view references, so callers never search the tree by
 * id themselves. Both inflate overloads create the layout and pass its root to bind. bind looks up
 * each required child, builds the holder only when all are found, and otherwise throws with the
 * missing view's resource name. The root LinearLayout is also exposed as llLinkPreview, so that
 * field and getRoot() return the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.RoundishImageView;

public final class ItemLinkPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundishImageView ivLinkMusicPreview;

  @NonNull
  public final ImageView ivLinkPlay;

  @NonNull
  public final ImageView ivLinkPreview;

  @NonNull
  public final LinearLayout llLinkPreview;

  @NonNull
  public final TextView tvLinkDescription;

  @NonNull
  public final CustomBoldTextView tvLinkSite;

  @NonNull
  public final CustomBoldTextView tvLinkTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no public field of a built
   * instance is ever null.
   */
  private ItemLinkPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull RoundishImageView ivLinkMusicPreview, @NonNull ImageView ivLinkPlay,
      @NonNull ImageView ivLinkPreview, @NonNull LinearLayout llLinkPreview,
      @NonNull TextView tvLinkDescription, @NonNull CustomBoldTextView tvLinkSite,
      @NonNull CustomBoldTextView tvLinkTitle) {
    this.rootView = rootView;
    this.ivLinkMusicPreview = ivLinkMusicPreview;
    this.ivLinkPlay = ivLinkPlay;
    this.ivLinkPreview = ivLinkPreview;
    this.llLinkPreview = llLinkPreview;
    this.tvLinkDescription = tvLinkDescription;
    this.tvLinkSite = tvLinkSite;
    this.tvLinkTitle = tvLinkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the view detached, and the XML root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinkPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the row root rather than the
    // parent. Passing parent still lets the root's layout params be generated for it, and the
    // attach is done by hand below when requested.
    View root = inflater.inflate(R.layout.item_link_preview, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinkPreviewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view breaks out with that id for the error.
    int id;
    missingId: {
      // Lookups run in field order, and the first missing view ends the search, so the error names
      // the earliest absent id in that order.
      id = R.id.iv_link_music_preview;
      RoundishImageView ivLinkMusicPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkMusicPreview == null) {
        break missingId;
      }

      id = R.id.iv_link_play;
      ImageView ivLinkPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkPlay == null) {
        break missingId;
      }

      id = R.id.iv_link_preview;
      ImageView ivLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkPreview == null) {
        break missingId;
      }

      // The root itself serves as the preview container. This cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      LinearLayout llLinkPreview = (LinearLayout) rootView;

      id = R.id.tv_link_description;
      TextView tvLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkDescription == null) {
        break missingId;
      }

      id = R.id.tv_link_site;
      CustomBoldTextView tvLinkSite = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSite == null) {
        break missingId;
      }

      id = R.id.tv_link_title;
      CustomBoldTextView tvLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      return new ItemLinkPreviewBinding((LinearLayout) rootView, ivLinkMusicPreview, ivLinkPlay,
          ivLinkPreview, llLinkPreview, tvLinkDescription, tvLinkSite, tvLinkTitle);
    }
    // Reached only through a break. It turns the stored numeric id into its resource name, for
    // example one ending in id/tv_link_title, so the exception message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
