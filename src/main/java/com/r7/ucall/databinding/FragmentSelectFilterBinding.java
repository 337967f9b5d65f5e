/*
 * Binds R.layout.fragment_select_filter, whose ConstraintLayout root holds two Buttons, a plain
 * View with id filters_top_line, and a RecyclerView. inflate inflates the layout without attaching
 * it, adds it to parent only when attachToParent is true, and hands the root to bind. bind looks
 * up the four ids in order. It throws a NullPointerException naming the first id that is missing;
 * otherwise it builds the binding.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentSelectFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelAction;

  @NonNull
  public final Button btnSaveAction;

  /**
   * Typed as plain View, so bind accepts a view of any class with this id, and only View methods
   * are available without a cast.
   */
  @NonNull
  public final View filtersTopLine;

  @NonNull
  public final RecyclerView rvFilters;

  private FragmentSelectFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelAction, @NonNull Button btnSaveAction, @NonNull View filtersTopLine,
      @NonNull RecyclerView rvFilters) {
    this.rootView = rootView;
    this.btnCancelAction = btnCancelAction;
    this.btnSaveAction = btnSaveAction;
    this.filtersTopLine = filtersTopLine;
    this.rvFilters = rvFilters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_filter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the current lookup, so a break leaves the first missing one in it
    // for the message below.
    missingId: {
      id = R.id.btn_cancel_action;
      Button btnCancelAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAction == null) {
        break missingId;
      }

      id = R.id.btn_save_action;
      Button btnSaveAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAction == null) {
        break missingId;
      }

      id = R.id.filters_top_line;
      View filtersTopLine = ViewBindings.findChildViewById(rootView, id);
      if (filtersTopLine == null) {
        break missingId;
      }

      id = R.id.rv_filters;
      RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four views are found, so a wrong root type
      // shows up as a ClassCastException rather than the missing-id message.
      return new FragmentSelectFilterBinding((ConstraintLayout) rootView, btnCancelAction,
          btnSaveAction, filtersTopLine, rvFilters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
