/*
 * Binds the inflated activity_participant_management layout to typed fields for its twenty-one
 * required views, rooted at a ConstraintLayout. inflate creates the tree and forwards it to bind,
 * which resolves every id and calls the private constructor only when all of them are present. The
 * set includes two Barrier and five Group helpers, which are looked up and null-checked like
 * ordinary views. It also includes a ViewPager2 with a TabLayout and a number of search and
 * toolbar controls. Instances are immutable and tied to a single inflated tree.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.r7.ucall.R;

public final class ActivityParticipantManagementBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout. It is distinct from toolbarRequests,
   * which is another ConstraintLayout further down the tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that exists in the hierarchy as a view with its own id.
   * That is why bind can find it, and why a layout without it fails to bind.
   */
  @NonNull
  public final Barrier barrierForTitle;

  @NonNull
  public final Barrier barrierTitleEnd;

  @NonNull
  public final CheckBox checkboxSelectAll;

  @NonNull
  public final EditText etSearch;

  /**
   * Group is a ConstraintLayout helper whose visibility is applied to the views it references.
   * These five fields therefore switch whole sets of views on and off rather than being widgets in
   * their own right.
   */
  @NonNull
  public final Group groupDefault;

  @NonNull
  public final Group groupDefaultEmptyRequests;

  @NonNull
  public final Group groupDefaultMembers;

  @NonNull
  public final Group groupSearch;

  @NonNull
  public final Group groupSelectMultiple;

  /**
   * Seven consecutive ImageButton fields start here; each is matched to its view only by the id
   * used for it in bind.
   */
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibBackSearch;

  @NonNull
  public final ImageButton ibClearSearch;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibCloseSearch;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ImageButton ibSearchParticipants;

  /**
   * Bound as an ImageView rather than an ImageButton, unlike the buttons declared just above it.
   */
  @NonNull
  public final ImageView ibShowPopup;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout toolbarRequests;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private, so only bind creates instances. It has seven ImageButton and five Group parameters in
   * a row, so arguments in the wrong order would still compile and silently cross-wire views. The
   * order must stay in step with the call in bind.
   */
  private ActivityParticipantManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierForTitle, @NonNull Barrier barrierTitleEnd,
      @NonNull CheckBox checkboxSelectAll, @NonNull EditText etSearch,
      @NonNull Group groupDefault, @NonNull Group groupDefaultEmptyRequests,
      @NonNull Group groupDefaultMembers, @NonNull Group groupSearch,
      @NonNull Group groupSelectMultiple, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibBackSearch, @NonNull ImageButton ibClearSearch,
      @NonNull ImageButton ibClose, @NonNull ImageButton ibCloseSearch,
      @NonNull ImageButton ibSearch, @NonNull ImageButton ibSearchParticipants,
      @NonNull ImageView ibShowPopup, @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout,
      @NonNull ConstraintLayout toolbarRequests, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.barrierForTitle = barrierForTitle;
    this.barrierTitleEnd = barrierTitleEnd;
    this.checkboxSelectAll = checkboxSelectAll;
    this.etSearch = etSearch;
    this.groupDefault = groupDefault;
    this.groupDefaultEmptyRequests = groupDefaultEmptyRequests;
    this.groupDefaultMembers = groupDefaultMembers;
    this.groupSearch = groupSearch;
    this.groupSelectMultiple = groupSelectMultiple;
    this.ibBack = ibBack;
    this.ibBackSearch = ibBackSearch;
    this.ibClearSearch = ibClearSearch;
    this.ibClose = ibClose;
    this.ibCloseSearch = ibCloseSearch;
    this.ibSearch = ibSearch;
    this.ibSearchParticipants = ibSearchParticipants;
    this.ibShowPopup = ibShowPopup;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbarRequests = toolbarRequests;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root's XML layout parameters
   * go unresolved.
   */
  @NonNull
  public static ActivityParticipantManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView with a NullPointerException. With
   * false, a given parent only supplies layout parameters.
   */
  @NonNull
  public static ActivityParticipantManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by hand after inflation, so root is the layout's own top view and
    // never the parent. bind depends on this for both the lookups and the ConstraintLayout cast.
    View root = inflater.inflate(R.layout.activity_participant_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any tree can be passed, but a top view that is not a ConstraintLayout throws
   * ClassCastException at construction even after all lookups pass.
   */
  @NonNull
  public static ActivityParticipantManagementBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Ids are checked in the order written, and the first missing one ends the block. A layout
    // missing both ib_close and pager reports only ib_close.
    missingId: {
      id = R.id.barrier_for_title;
      // The Barrier type comes from the assignment target. A view of another class under this id
      // throws ClassCastException here rather than reaching the missing-view message.
      Barrier barrierForTitle = ViewBindings.findChildViewById(rootView, id);
      if (barrierForTitle == null) {
        break missingId;
      }

      id = R.id.barrier_title_end;
      Barrier barrierTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierTitleEnd == null) {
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

      id = R.id.group_default_members;
      Group groupDefaultMembers = ViewBindings.findChildViewById(rootView, id);
      if (groupDefaultMembers == null) {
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

      id = R.id.ib_back_search;
      ImageButton ibBackSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibBackSearch == null) {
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

      id = R.id.ib_search_participants;
      ImageButton ibSearchParticipants = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchParticipants == null) {
        break missingId;
      }

      // The field name ibShowPopup is derived from the id ib_showPopup, which the lookup uses
      // exactly as written.
      id = R.id.ib_showPopup;
      ImageView ibShowPopup = ViewBindings.findChildViewById(rootView, id);
      if (ibShowPopup == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_requests;
      ConstraintLayout toolbarRequests = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRequests == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null views.
      return new ActivityParticipantManagementBinding((ConstraintLayout) rootView,
          barrierForTitle, barrierTitleEnd, checkboxSelectAll, etSearch, groupDefault,
          groupDefaultEmptyRequests, groupDefaultMembers, groupSearch, groupSelectMultiple, ibBack,
          ibBackSearch, ibClearSearch, ibClose, ibCloseSearch, ibSearch, ibSearchParticipants,
          ibShowPopup, pager, tabLayout, toolbarRequests, tvToolbarTitle);
    }
    // Resolves the failed lookup's numeric id to its package:type/entry name for the message, for
    // example one ending in id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view always ends here; no partial binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
