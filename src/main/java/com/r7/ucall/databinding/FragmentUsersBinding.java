/*
 * Holds typed references to the views of the fragment_users layout, so callers reach them through
 * fields instead of repeated id lookups. A caller either uses an inflate overload, which builds
 * the tree and hands it to bind, or passes an existing tree straight to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one that is absent. When all are
 * found, it hands them to the private constructor, so every field of a returned binding is
 * non-null. The layout's root must be a CoordinatorLayout, and it is exposed both through
 * getRoot() and through the coordinator field.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class FragmentUsersBinding implements ViewBinding {
  /**
   * The top view of the tree, returned by getRoot(). bind fills both this field and coordinator by
   * casting its argument, so the two fields hold one object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnAddFavorite;

  @NonNull
  public final ImageButton btnCloseSelection;

  @NonNull
  public final ConstraintLayout clSearch;

  /**
   * Unlike the other fields, this is not found by id: it is the root view itself. Changing the
   * layout's root to another type breaks the cast in bind that supplies it.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RelativeLayout customTabSelection;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageView ivReturnToCall;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout messages;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RelativeLayout rlCap;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlLicenseWarning;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlReturnToCall;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final ImageView showSelectionPopup;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvLicenseWarning;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvReturnToCall;

  @NonNull
  public final TextView tvReturnToCallTimer;

  @NonNull
  public final CustomTextView tvSelectedMessagesCounter;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance. It only stores each argument; bind has
   * already checked that none of the looked-up views is null.
   */
  private FragmentUsersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnAddFavorite, @NonNull ImageButton btnCloseSelection,
      @NonNull ConstraintLayout clSearch, @NonNull CoordinatorLayout coordinator,
      @NonNull RelativeLayout customTabSelection, @NonNull View divider, @NonNull EditText etSearch,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear, @NonNull ImageView ivReturnToCall,
      @NonNull ImageView ivSearch, @NonNull RelativeLayout messages, @NonNull ViewPager2 pager,
      @NonNull RelativeLayout rlCap, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlLicenseWarning, @NonNull RelativeLayout rlNoConnection,
      @NonNull RelativeLayout rlReturnToCall, @NonNull RelativeLayout rlSearch,
      @NonNull ImageView showSelectionPopup, @NonNull TabLayout tabLayout,
      @NonNull TextView tvLicenseWarning, @NonNull TextView tvNoConnection,
      @NonNull TextView tvReturnToCall, @NonNull TextView tvReturnToCallTimer,
      @NonNull CustomTextView tvSelectedMessagesCounter, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddFavorite = btnAddFavorite;
    this.btnCloseSelection = btnCloseSelection;
    this.clSearch = clSearch;
    this.coordinator = coordinator;
    this.customTabSelection = customTabSelection;
    this.divider = divider;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ivReturnToCall = ivReturnToCall;
    this.ivSearch = ivSearch;
    this.messages = messages;
    this.pager = pager;
    this.rlCap = rlCap;
    this.rlContent = rlContent;
    this.rlLicenseWarning = rlLicenseWarning;
    this.rlNoConnection = rlNoConnection;
    this.rlReturnToCall = rlReturnToCall;
    this.rlSearch = rlSearch;
    this.showSelectionPopup = showSelectionPopup;
    this.tabLayout = tabLayout;
    this.tvLicenseWarning = tvLicenseWarning;
    this.tvNoConnection = tvNoConnection;
    this.tvReturnToCall = tvReturnToCall;
    this.tvReturnToCallTimer = tvReturnToCallTimer;
    this.tvSelectedMessagesCounter = tvSelectedMessagesCounter;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to build layout
   * parameters from, and the root is left detached. Same as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout parameters for the root from the XML.
   * attachToParent alone decides whether the root is added to that parent. Passing true needs a
   * non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the new root itself rather than the parent;
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view. Throws ClassCastException if
   * rootView is not a CoordinatorLayout or a found view has another type than its field. For
   * example, if only et_search were absent, the five lookups before it succeed, id is left at
   * R.id.et_search, and the message ends with that entry's name.
   */
  @NonNull
  public static FragmentUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A lookup that returns null breaks out of this block to the shared error path after it. Only
    // a complete set of views reaches the return inside the block.
    missingId: {
      // Lookups run in this fixed order, and id is overwritten before each one. When several views
      // are absent, only the first in this order is reported.
      id = R.id.btn_add_favorite;
      ImageButton btnAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFavorite == null) {
        break missingId;
      }

      id = R.id.btn_close_selection;
      ImageButton btnCloseSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSelection == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      // Cast rather than looked up, because the coordinator is the root. A root of another type
      // throws ClassCastException here, after the three lookups above have passed. This step
      // leaves id unchanged.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.custom_tab_selection;
      RelativeLayout customTabSelection = ViewBindings.findChildViewById(rootView, id);
      if (customTabSelection == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.iv_return_to_call;
      ImageView ivReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnToCall == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.messages;
      RelativeLayout messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rl_cap;
      RelativeLayout rlCap = ViewBindings.findChildViewById(rootView, id);
      if (rlCap == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_license_warning;
      RelativeLayout rlLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlLicenseWarning == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_return_to_call;
      RelativeLayout rlReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (rlReturnToCall == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.showSelectionPopup;
      ImageView showSelectionPopup = ViewBindings.findChildViewById(rootView, id);
      if (showSelectionPopup == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_license_warning;
      TextView tvLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseWarning == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call;
      TextView tvReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCall == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call_timer;
      TextView tvReturnToCallTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCallTimer == null) {
        break missingId;
      }

      id = R.id.tv_selected_messages_counter;
      CustomTextView tvSelectedMessagesCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMessagesCounter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so getRoot() and coordinator return the
      // same object.
      return new FragmentUsersBinding((CoordinatorLayout) rootView, btnAddFavorite,
          btnCloseSelection, clSearch, coordinator, customTabSelection, divider, etSearch, ibBack,
          ibClear, ivReturnToCall, ivSearch, messages, pager, rlCap, rlContent, rlLicenseWarning,
          rlNoConnection, rlReturnToCall, rlSearch, showSelectionPopup, tabLayout, tvLicenseWarning,
          tvNoConnection, tvReturnToCall, tvReturnToCallTimer, tvSelectedMessagesCounter, tvTitle);
    }
    // id still holds the value whose lookup failed. getResourceName turns it into a
    // package:type/entry string, for example one ending in id/cl_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
