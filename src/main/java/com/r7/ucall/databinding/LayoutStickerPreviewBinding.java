/*
 * Binds the single image view of the layout_sticker_preview layout under a ConstraintLayout root.
 * inflate builds the tree and calls bind, which either returns the binding or throws a
 * NullPointerException naming iv_sticker.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class LayoutStickerPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view found under iv_sticker must be that class or a
   * subclass of it.
   */
  @NonNull
  public final AppCompatImageView ivSticker;

  private LayoutStickerPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSticker) {
    this.rootView = rootView;
    this.ivSticker = ivSticker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStickerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sticker_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStickerPreviewBinding bind(@NonNull View rootView) {
    // With one required view, no labeled block is needed: a missing view is reported straight from
    // the null check below.
    int id = R.id.iv_sticker;
    AppCompatImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
    if (ivSticker == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException when the root is not a ConstraintLayout.
    return new LayoutStickerPreviewBinding((ConstraintLayout) rootView, ivSticker);
  }
}
