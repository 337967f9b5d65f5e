/*
 * Binds the item_sticker_category layout, whose only view is an EmojiCategoryButton from the emoji
 * library. The root and ibCategory name that one view, so bind does no child lookups.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;
import com.vanniktech.emoji.EmojiCategoryButton;

public final class ItemStickerCategoryBinding implements ViewBinding {
  @NonNull
  private final EmojiCategoryButton rootView;

  @NonNull
  public final EmojiCategoryButton ibCategory;

  private ItemStickerCategoryBinding(@NonNull EmojiCategoryButton rootView,
      @NonNull EmojiCategoryButton ibCategory) {
    this.rootView = rootView;
    this.ibCategory = ibCategory;
  }

  @Override
  @NonNull
  public EmojiCategoryButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sticker_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerCategoryBinding bind(@NonNull View rootView) {
    // Null is the only case rejected by name. A root that is not an EmojiCategoryButton throws
    // ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EmojiCategoryButton ibCategory = (EmojiCategoryButton) rootView;

    return new ItemStickerCategoryBinding((EmojiCategoryButton) rootView, ibCategory);
  }
}
