/*
 * Binds the item_sticker_category_recent layout, a single EmojiCategoryButton, to a binding whose
 * root and ibCategory are the same view. It differs from ItemStickerCategoryBinding only in the
 * layout resource it inflates.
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

public final class ItemStickerCategoryRecentBinding implements ViewBinding {
  @NonNull
  private final EmojiCategoryButton rootView;

  @NonNull
  public final EmojiCategoryButton ibCategory;

  private ItemStickerCategoryRecentBinding(@NonNull EmojiCategoryButton rootView,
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
  public static ItemStickerCategoryRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerCategoryRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from parent without
    // adding it to parent; addView below does that only on request.
    View root = inflater.inflate(R.layout.item_sticker_category_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerCategoryRecentBinding bind(@NonNull View rootView) {
    // Only null is rejected here; the cast below throws ClassCastException for any other root
    // type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EmojiCategoryButton ibCategory = (EmojiCategoryButton) rootView;

    return new ItemStickerCategoryRecentBinding((EmojiCategoryButton) rootView, ibCategory);
  }
}
