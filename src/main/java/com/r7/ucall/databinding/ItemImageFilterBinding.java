/*
 * Binds the item_image_filter layout: a ConstraintLayout root with an ImageView, a TextView and a
 * child held only as a plain View. Both inflate overloads create the tree, attach it by hand when
 * asked, and delegate to bind, which finds the three ids in order and throws naming the first
 * missing one.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemImageFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFilter;

  @NonNull
  public final TextView tvFilter;

  /**
   * Typed as plain View, so any view class with the id view_border satisfies the lookup, and only
   * View methods are available without a cast.
   */
  @NonNull
  public final View viewBorder;

  private ItemImageFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgFilter,
      @NonNull TextView tvFilter, @NonNull View viewBorder) {
    this.rootView = rootView;
    this.imgFilter = imgFilter;
    this.tvFilter = tvFilter;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_filter, parent, false);
    // Requires a non-null parent when true; the inflater was told not to attach, so this is the
    // only place the root joins the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageFilterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The order is img_filter, then tv_filter, then view_border; the first null among them is the
    // one reported.
    missingId: {
      id = R.id.img_filter;
      ImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.view_border;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      return new ItemImageFilterBinding((ConstraintLayout) rootView, imgFilter, tvFilter,
          viewBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
