/*
 * Binds the views of the layout_stickers layout, whose contents are inflated straight into a
 * caller-supplied parent. inflate attaches them and then binds the parent itself, so getRoot
 * returns that parent rather than a new view. bind requires rv_categories and view_pager among the
 * parent's descendants and throws a NullPointerException naming the first one missing.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.r7.ucall.R;

public final class LayoutStickersBinding implements ViewBinding {
  /**
   * Typed as View and never cast, so any container can serve as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutStickersBinding(@NonNull View rootView, @NonNull RecyclerView rvCategories,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rvCategories = rvCategories;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, because the content has to be placed into an existing
   * parent.
   */
  @NonNull
  public static LayoutStickersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced when the code runs, so this explicit check fails
    // early with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    inflater.inflate(R.layout.layout_stickers, parent);
    // The parent is bound, not the return value of inflate, so the lookups run across everything
    // the parent holds.
    return bind(parent);
  }

  @NonNull
  public static LayoutStickersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is stored as given, which for inflate is the caller's parent.
      return new LayoutStickersBinding(rootView, rvCategories, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
