/*
 * Binds the fragment_user_readers layout, a list of readers with a loading bar and an empty-list
 * text, to typed fields. The inflate methods create the views and pass the root to bind, which
 * requires all three child views before building the object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Fragment user readers binding.
 */
public final class FragmentUserReadersBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view; the layout's root carries this ID.
   */
  public final ConstraintLayout clContent;

  public final ProgressBar pbLoading;

  public final RecyclerView rvReaders;

  public final TextView tvEmptyList;

  private FragmentUserReadersBinding(ConstraintLayout rootView,
      ConstraintLayout clContent, ProgressBar pbLoading,
      RecyclerView rvReaders, TextView tvEmptyList) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.pbLoading = pbLoading;
    this.rvReaders = rvReaders;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentUserReadersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent must be non-null when attachToParent is true, since addView is called on it.
   */
  public static FragmentUserReadersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_readers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent child, or ClassCastException if rootView
   * is not a ConstraintLayout.
   */
  public static FragmentUserReadersBinding bind(View rootView) {
    int id;
    missingId: {
      // No ID is assigned before this cast, so a non-ConstraintLayout root fails here rather than
      // reaching the missing-view message.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_readers;
      RecyclerView rvReaders = ViewBindings.findChildViewById(rootView, id);
      if (rvReaders == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      return new FragmentUserReadersBinding((ConstraintLayout) rootView, clContent, pbLoading,
          rvReaders, tvEmptyList);
    }
    // Reports the ID from the last lookup, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
