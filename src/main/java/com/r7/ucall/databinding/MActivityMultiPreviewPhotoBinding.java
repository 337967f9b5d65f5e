/*
 * Binds the views of the multi-photo preview layout to typed fields for direct use. The inflate
 * methods load the layout and hand its root to bind. bind finds the five required children by id
 * in a fixed order and creates the holder only after all five are found. The first view it cannot
 * find ends the search with a NullPointerException that carries that view's resource name.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomViewPager;

public final class MActivityMultiPreviewPhotoBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentImageTV;

  @NonNull
  public final ImageButton lockImage;

  @NonNull
  public final CustomViewPager previewViewPager;

  @NonNull
  public final Toolbar tToolbar;

  @NonNull
  public final RelativeLayout viewManager;

  /**
   * Reachable only through bind, so every field holds a view that was actually found; fields are
   * final and set once.
   */
  private MActivityMultiPreviewPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentImageTV, @NonNull ImageButton lockImage,
      @NonNull CustomViewPager previewViewPager, @NonNull Toolbar tToolbar,
      @NonNull RelativeLayout viewManager) {
    this.rootView = rootView;
    this.currentImageTV = currentImageTV;
    this.lockImage = lockImage;
    this.previewViewPager = previewViewPager;
    this.tToolbar = tToolbar;
    this.viewManager = viewManager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MActivityMultiPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MActivityMultiPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching happens through the explicit addView below, so
    // root stays the layout's own top view.
    View root = inflater.inflate(R.layout._m_activity_multi_preview_photo, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException here if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MActivityMultiPreviewPhotoBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the error path after the block knows which lookup failed.
    int id;
    // Lookups run in the order below and stop at the first null. If currentImageTV and lockImage
    // are found but previewViewPager is not, id holds R.id.previewViewPager when the break runs.
    missingId: {
      id = R.id.currentImageTV;
      TextView currentImageTV = ViewBindings.findChildViewById(rootView, id);
      if (currentImageTV == null) {
        break missingId;
      }

      id = R.id.lockImage;
      ImageButton lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.previewViewPager;
      CustomViewPager previewViewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewViewPager == null) {
        break missingId;
      }

      id = R.id.tToolbar;
      Toolbar tToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tToolbar == null) {
        break missingId;
      }

      id = R.id.viewManager;
      RelativeLayout viewManager = ViewBindings.findChildViewById(rootView, id);
      if (viewManager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root view is not a RelativeLayout.
      return new MActivityMultiPreviewPhotoBinding((RelativeLayout) rootView, currentImageTV,
          lockImage, previewViewPager, tToolbar, viewManager);
    }
    // Reached only through a break; the resource name makes the failing view readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
