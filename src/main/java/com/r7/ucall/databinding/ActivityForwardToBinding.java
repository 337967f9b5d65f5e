/*
 * Provides typed references for the forward-to screen's views. These are a search field with a
 * clear button, back and done buttons, a loading spinner, a no-connection block, the recent-chats
 * list, a switch, and the empty-list and message-count texts. inflate turns
 * R.layout.activity_forward_to into a view tree and passes it to bind, which resolves ten child
 * IDs in order. A binding is returned only when every lookup succeeds. Otherwise bind throws with
 * the resource name of the first absent ID, and the remaining views are not searched. Nothing here
 * decides which of these views is shown.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Binding for R.layout.activity_forward_to with a ConstraintLayout root: the forward screen's
 * toolbar, search field, chat list and empty and no-connection states.
 */
public final class ActivityForwardToBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns exactly this.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final EditText etSearch;
  @NonNull
  public final ImageButton ibBack;
  @NonNull
  public final ImageButton ibClear;
  @NonNull
  public final ImageButton ibDone;
  /**
   * pbLoading, rlNoConnection and tvEmptyList are all required, so the layout must contain every
   * one of them even when only one is meant to appear; they can be hidden but not left out.
   */
  @NonNull
  public final ProgressBar pbLoading;
  @NonNull
  public final RelativeLayout rlNoConnection;
  /**
   * This binding sets neither an adapter nor a layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvRecent;
  @NonNull
  public final SwitchCompat switchcompat;
  @NonNull
  public final TextView tvEmptyList;
  @NonNull
  public final TextView tvMessagesCount;
  /**
   * Private, so an instance always carries all ten views found by bind.
   */
  private ActivityForwardToBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch,
      @NonNull ImageButton ibBack,
      @NonNull ImageButton ibClear,
      @NonNull ImageButton ibDone,
      @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlNoConnection,
      @NonNull RecyclerView rvRecent,
      @NonNull SwitchCompat switchcompat,
      @NonNull TextView tvEmptyList,
      @NonNull TextView tvMessagesCount) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ibDone = ibDone;
    this.pbLoading = pbLoading;
    this.rlNoConnection = rlNoConnection;
    this.rvRecent = rvRecent;
    this.switchcompat = switchcompat;
    this.tvEmptyList = tvEmptyList;
    this.tvMessagesCount = tvMessagesCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true, it is added on the next
    // line.
    View root = inflater.inflate(R.layout.activity_forward_to, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForwardToBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // The first null breaks out of this block to the throw below, so the lookup order decides
    // which ID is reported when several are missing: with both et_search and ib_done absent, the
    // message names et_search.
    missingId: {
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

      id = R.id.ib_done;
      ImageButton ibDone = ViewBindings.findChildViewById(rootView, id);
      if (ibDone == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      // Like the other lookups, this searches every level below rootView, so the list can be
      // nested inside other layouts.
      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.switchcompat;
      SwitchCompat switchcompat = ViewBindings.findChildViewById(rootView, id);
      if (switchcompat == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_messages_count;
      TextView tvMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCount == null) {
        break missingId;
      }

      // Reached only after all ten lookups; the cast of rootView throws ClassCastException if the
      // layout root has another type.
      return new ActivityForwardToBinding((ConstraintLayout) rootView, etSearch, ibBack, ibClear, ibDone, pbLoading, rlNoConnection, rvRecent, switchcompat, tvEmptyList, tvMessagesCount);
    }
    // id holds the ID that failed, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate and bind are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
