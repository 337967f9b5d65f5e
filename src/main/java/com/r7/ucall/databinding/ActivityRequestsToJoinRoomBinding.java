/*
 * Binds the activity_requests_to_join_room layout to typed references, so callers can reach its
 * sixteen required child views without doing their own lookups. A caller either inflates the
 * layout through one of the two inflate overloads, which both end in bind, or passes an already
 * inflated root to bind directly. bind looks up each view by resource id in a fixed order and
 * builds an instance only when every lookup succeeds. Otherwise it throws, naming the first id it
 * could not find. Every field is final and set once in the private constructor, so an instance
 * refers to the one view tree it was built from.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * The constructor is private, so bind is the only place an instance is created.
 */
public final class ActivityRequestsToJoinRoomBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a ConstraintLayout Barrier, which draws nothing itself and takes its position from the
   * views it references in the layout.
   */
  @NonNull
  public final Barrier barrierForTitle;

  @NonNull
  public final CheckBox checkboxSelectAll;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout fragmentHost;

  /**
   * The four Group fields are ConstraintLayout helpers: a visibility change on a Group applies to
   * every view the layout lists for it, so one call switches a whole set of views.
   */
  @NonNull
  public final Group groupDefault;

  @NonNull
  public final Group groupDefaultEmptyRequests;

  @NonNull
  public final Group groupSearch;

  @NonNull
  public final Group groupSelectMultiple;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClearSearch;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibCloseSearch;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ImageView ibShowPopup;

  /**
   * This toolbar is a ConstraintLayout distinct from rootView, because the lookup in bind searches
   * below the root and never returns the root itself.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivityRequestsToJoinRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierForTitle, @NonNull CheckBox checkboxSelectAll,
      @NonNull EditText etSearch, @NonNull FrameLayout fragmentHost, @NonNull Group groupDefault,
      @NonNull Group groupDefaultEmptyRequests, @NonNull Group groupSearch,
      @NonNull Group groupSelectMultiple, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibClearSearch, @NonNull ImageButton ibClose,
      @NonNull ImageButton ibCloseSearch, @NonNull ImageButton ibSearch,
      @NonNull ImageView ibShowPopup, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.barrierForTitle = barrierForTitle;
    this.checkboxSelectAll = checkboxSelectAll;
    this.etSearch = etSearch;
    this.fragmentHost = fragmentHost;
    this.groupDefault = groupDefault;
    this.groupDefaultEmptyRequests = groupDefaultEmptyRequests;
    this.groupSearch = groupSearch;
    this.groupSelectMultiple = groupSelectMultiple;
    this.ibBack = ibBack;
    this.ibClearSearch = ibClearSearch;
    this.ibClose = ibClose;
    this.ibCloseSearch = ibCloseSearch;
    this.ibSearch = ibSearch;
    this.ibShowPopup = ibShowPopup;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Satisfies ViewBinding; the returned view is the tree that every other field was found in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container until something attaches it
   * later.
   */
  @NonNull
  public static ActivityRequestsToJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because with true, addView is called on
   * it directly.
   */
  @NonNull
  public static ActivityRequestsToJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root rather than the
    // parent; a given parent only supplies layout params, and the explicit addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.activity_requests_to_join_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a failing bind leaves the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRequestsToJoinRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so on a break id still holds the one that failed.
      // For example, if et_search is absent, the first two lookups succeed, id is left at
      // R.id.et_search, and the later thirteen lookups never run.
      id = R.id.barrier_for_title;
      Barrier barrierForTitle = ViewBindings.findChildViewById(rootView, id);
      if (barrierForTitle == null) {
        break missingId;
      }

      id = R.id.checkbox_select_all;
      CheckBox checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fragment_host;
      FrameLayout fragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHost == null) {
        break missingId;
      }

      id = R.id.group_default;
      Group groupDefault = ViewBindings.findChildViewById(rootView, id);
      if (groupDefault == null) {
        break missingId;
      }

      id = R.id.group_default_empty_requests;
      Group groupDefaultEmptyRequests = ViewBindings.findChildViewById(rootView, id);
      if (groupDefaultEmptyRequests == null) {
        break missingId;
      }

      id = R.id.group_search;
      Group groupSearch = ViewBindings.findChildViewById(rootView, id);
      if (groupSearch == null) {
        break missingId;
      }

      id = R.id.group_select_multiple;
      Group groupSelectMultiple = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectMultiple == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_clear_search;
      ImageButton ibClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibClearSearch == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ib_close_search;
      ImageButton ibCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseSearch == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.ib_showPopup;
      ImageView ibShowPopup = ViewBindings.findChildViewById(rootView, id);
      if (ibShowPopup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups returned non-null. The cast throws
      // ClassCastException instead if the layout root is not a ConstraintLayout.
      return new ActivityRequestsToJoinRoomBinding((ConstraintLayout) rootView, barrierForTitle,
          checkboxSelectAll, etSearch, fragmentHost, groupDefault, groupDefaultEmptyRequests,
          groupSearch, groupSelectMultiple, ibBack, ibClearSearch, ibClose, ibCloseSearch,
          ibSearch, ibShowPopup, toolbar, tvToolbarTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, for
    // example a name ending in id/et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
