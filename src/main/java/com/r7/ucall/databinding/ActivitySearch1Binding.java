/*
 * Binds the activity_search1 layout, which has a ConstraintLayout root, to typed fields for its
 * eight required child views. Both inflate overloads funnel into bind, which resolves each id in
 * declaration order and constructs the binding only if every lookup finds a view. The first
 * missing id stops the search and is reported by resource name in a NullPointerException. As a
 * result, a layout edit that drops or renames a bound id fails as soon as the screen is bound.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivitySearch1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final RelativeLayout rlSearch;

  /**
   * bind sets no adapter on this RecyclerView; whatever fills the list has to set one on this
   * field.
   */
  @NonNull
  public final RecyclerView rvResults;

  /**
   * Unlike the toolbar in ActivityRequestsToJoinRoomBinding, this one is a RelativeLayout. The
   * R.id.toolbar constant is shared across layouts, while the view's type depends on the element
   * in each layout.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvTitle;

  private ActivitySearch1Binding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear, @NonNull RelativeLayout rlSearch,
      @NonNull RecyclerView rvResults, @NonNull RelativeLayout toolbar, @NonNull TextView tvClose,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.rlSearch = rlSearch;
    this.rvResults = rvResults;
    this.toolbar = toolbar;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearch1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The view is inflated detached and then
   * added by hand, so the binding's root is always the layout root.
   */
  @NonNull
  public static ActivitySearch1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearch1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. For example, with rl_search absent,
      // et_search, ib_back and ib_clear are found, id is left at R.id.rl_search, and the message
      // names that id.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_clear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight lookups succeeded here. The root cast throws ClassCastException, not the
      // NullPointerException below, if the root is not a ConstraintLayout.
      return new ActivitySearch1Binding((ConstraintLayout) rootView, etSearch, ibBack, ibClear,
          rlSearch, rvResults, toolbar, tvClose, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
