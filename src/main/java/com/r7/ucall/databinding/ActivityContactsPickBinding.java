/*
 * Binds the activity_contacts_pick layout: a ConstraintLayout root with eleven typed children.
 * inflate builds the tree and hands its root to bind, and bind looks up each child by id in
 * declaration order before calling the constructor, which only stores the references. The first id
 * that yields no view ends the lookups with a NullPointerException naming that resource, so the
 * binding either has every view or is never created.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityContactsPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final EditText etSearch;

  /**
   * A ConstraintLayout Group is a helper that applies visibility changes to the views it
   * references. It is bound like any other child, so the layout must contain one with id
   * group_search.
   */
  @NonNull
  public final Group groupSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView toolbarName;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private; bind is the only caller, and it has already rejected every null argument before
   * passing them in this positional order.
   */
  private ActivityContactsPickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnSearch, @NonNull EditText etSearch, @NonNull Group groupSearch,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear, @NonNull ImageButton ibClose,
      @NonNull ImageView ivEmpty, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView toolbarName, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.groupSearch = groupSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ibClose = ibClose;
    this.ivEmpty = ivEmpty;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarName = toolbarName;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives the root through
   * addView.
   */
  @NonNull
  public static ActivityContactsPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the layout's own root; a non-null parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.activity_contacts_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups from btn_search to tv_empty in order. With several ids missing, only the
   * earliest in this order appears in the exception.
   */
  @NonNull
  public static ActivityContactsPickBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.group_search;
      // The result is cast to Group, so a view of another class with id group_search throws
      // ClassCastException here.
      Group groupSearch = ViewBindings.findChildViewById(rootView, id);
      if (groupSearch == null) {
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

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_name;
      TextView toolbarName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarName == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root cast happens only once every child is found; a root that is not a
      // ConstraintLayout therefore fails here with ClassCastException.
      return new ActivityContactsPickBinding((ConstraintLayout) rootView, btnSearch, etSearch,
          groupSearch, ibBack, ibClear, ibClose, ivEmpty, progressBar, recyclerView, toolbarName,
          tvEmpty);
    }
    // The failing id is turned into its name, for example package:id/tv_empty, so the
    // NullPointerException names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
