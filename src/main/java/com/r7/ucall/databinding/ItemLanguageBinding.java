/*
 * Binds the item_language layout, a RelativeLayout root with an ImageView and two TextViews. Both
 * inflate overloads lead into bind, which looks up three ids in a fixed order. It then returns a
 * binding holding all three, or throws a NullPointerException built from the resource name of the
 * first id not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvNameLanguageEnglish;

  @NonNull
  public final TextView tvNameLanguageNative;

  private ItemLanguageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelect,
      @NonNull TextView tvNameLanguageEnglish, @NonNull TextView tvNameLanguageNative) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvNameLanguageEnglish = tvNameLanguageEnglish;
    this.tvNameLanguageNative = tvNameLanguageNative;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it; attachToRoot
    // stays false so attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The order is iv_select, tv_name_language_english, tv_name_language_native; when several are
    // missing, only the earliest is reported.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_name_language_english;
      TextView tvNameLanguageEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLanguageEnglish == null) {
        break missingId;
      }

      id = R.id.tv_name_language_native;
      TextView tvNameLanguageNative = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLanguageNative == null) {
        break missingId;
      }

      // Casting to RelativeLayout matches getRoot's return type; a root of another type fails here
      // with a ClassCastException.
      return new ItemLanguageBinding((RelativeLayout) rootView, ivSelect, tvNameLanguageEnglish,
          tvNameLanguageNative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
