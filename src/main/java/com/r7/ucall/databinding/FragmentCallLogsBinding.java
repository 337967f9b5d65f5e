/*
 * Holds typed references to the views of the call-logs screen layout, so callers can reach each
 * one without looking it up again. inflate turns R.layout.fragment_call_logs into a view tree and
 * hands its root to bind. bind finds every required child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Only bind calls the private
 * constructor, so every instance has each view field filled and a CoordinatorLayout as its root.
 * The public final fields are set once at binding time and refer to views in that one tree.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Implements ViewBinding, whose single method getRoot lets shared code treat this like any other
 * binding. Instances come only from bind, either directly or through inflate.
 */
public final class FragmentCallLogsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind stores here the very view it was given, which
   * is also the object in coordinator, so both names point to one CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final ConstraintLayout clSearch;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is always the same
   * object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageButton dialButton;

  /**
   * Typed as plain View, so any kind of view carrying R.id.divider satisfies the lookup in bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyCallsHeader;

  @NonNull
  public final ImageView emptyCallsImage;

  @NonNull
  public final TextView emptyCallsText;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flAllGroups;

  @NonNull
  public final FrameLayout flAllUsers;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageView ivAllGroups;

  @NonNull
  public final ImageView ivAllUsers;

  @NonNull
  public final ImageView ivReturnToCall;

  @NonNull
  public final LinearLayout llAllGroupsText;

  @NonNull
  public final LinearLayout llAllUsersText;

  @NonNull
  public final LinearLayout llToolbarMenu;

  @NonNull
  public final ProgressBar loadingCallLogsFragment;

  @NonNull
  public final ImageView menuCallLogs;

  @NonNull
  public final RelativeLayout messages;

  @NonNull
  public final ImageView movingIvAllGroups;

  @NonNull
  public final ImageView movingIvAllUsers;

  @NonNull
  public final RelativeLayout movingRlAllGroups;

  @NonNull
  public final RelativeLayout movingRlAllUsers;

  @NonNull
  public final TextView movingSearchGroupsTitle;

  @NonNull
  public final TextView movingSearchUserTitle;

  @NonNull
  public final RelativeLayout noCallsLabel;

  @NonNull
  public final NestedScrollView nsvContent;

  /**
   * A second ProgressBar, separate from loadingCallLogsFragment. Each comes from its own id, and
   * bind requires both to exist.
   */
  @NonNull
  public final ProgressBar pbLoadingCallLogs;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RelativeLayout rlAllGroups;

  @NonNull
  public final RelativeLayout rlAllUsers;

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

  /**
   * One of three RecyclerView fields. This class only finds these views, so adapters and layout
   * managers must be attached by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView rvCallLogs;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final ImageView search;

  @NonNull
  public final TextView searchGroupsTitle;

  @NonNull
  public final TextView searchUserTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAllGroupsText;

  @NonNull
  public final TextView tvAllUsersText;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvLicenseWarning;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvReturnToCall;

  /**
   * The last field. The constructor's parameter list and bind's argument list also end with it,
   * and all three lists must stay in the same order when views are added or removed.
   */
  @NonNull
  public final TextView tvReturnToCallTimer;

  /**
   * Private and reached only from bind. Many parameters share a type (TextView, RelativeLayout,
   * ImageView), so argument position is the only thing tying a view to its field. A swapped pair
   * would still compile but bind the wrong views.
   */
  private FragmentCallLogsBinding(@NonNull CoordinatorLayout rootView,
      ConstraintLayout clSearch, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageButton dialButton, @NonNull View divider,
      @NonNull TextView emptyCallsHeader, @NonNull ImageView emptyCallsImage,
      @NonNull TextView emptyCallsText, @NonNull EditText etSearch,
      @NonNull FrameLayout flAllGroups, @NonNull FrameLayout flAllUsers,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear, @NonNull ImageView ivAllGroups,
      @NonNull ImageView ivAllUsers, @NonNull ImageView ivReturnToCall,
      @NonNull LinearLayout llAllGroupsText, @NonNull LinearLayout llAllUsersText,
      @NonNull LinearLayout llToolbarMenu, @NonNull ProgressBar loadingCallLogsFragment,
      @NonNull ImageView menuCallLogs, @NonNull RelativeLayout messages,
      @NonNull ImageView movingIvAllGroups, @NonNull ImageView movingIvAllUsers,
      @NonNull RelativeLayout movingRlAllGroups, @NonNull RelativeLayout movingRlAllUsers,
      @NonNull TextView movingSearchGroupsTitle, @NonNull TextView movingSearchUserTitle,
      @NonNull RelativeLayout noCallsLabel, @NonNull NestedScrollView nsvContent,
      @NonNull ProgressBar pbLoadingCallLogs, @NonNull RelativeLayout progressLayout,
      @NonNull RelativeLayout rlAllGroups, @NonNull RelativeLayout rlAllUsers,
      @NonNull RelativeLayout rlCap, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlLicenseWarning, @NonNull RelativeLayout rlNoConnection,
      @NonNull RelativeLayout rlReturnToCall, @NonNull RelativeLayout rlSearch,
      @NonNull RecyclerView rvCallLogs, @NonNull RecyclerView rvGroups,
      @NonNull RecyclerView rvUsers, @NonNull ImageView search,
      @NonNull TextView searchGroupsTitle, @NonNull TextView searchUserTitle, @NonNull TextView title,
      @NonNull TextView tvAllGroupsText, @NonNull TextView tvAllUsersText,
      @NonNull TextView tvEmptyList, @NonNull TextView tvLicenseWarning,
      @NonNull TextView tvNoConnection, @NonNull TextView tvReturnToCall,
      @NonNull TextView tvReturnToCallTimer) {
    // Plain field stores with no checks. bind has already rejected every missing view, so none of
    // these arguments is null when bind is the caller.
    this.rootView = rootView;
    this.clSearch = clSearch;
    this.coordinator = coordinator;
    this.dialButton = dialButton;
    this.divider = divider;
    this.emptyCallsHeader = emptyCallsHeader;
    this.emptyCallsImage = emptyCallsImage;
    this.emptyCallsText = emptyCallsText;
    this.etSearch = etSearch;
    this.flAllGroups = flAllGroups;
    this.flAllUsers = flAllUsers;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ivAllGroups = ivAllGroups;
    this.ivAllUsers = ivAllUsers;
    this.ivReturnToCall = ivReturnToCall;
    this.llAllGroupsText = llAllGroupsText;
    this.llAllUsersText = llAllUsersText;
    this.llToolbarMenu = llToolbarMenu;
    this.loadingCallLogsFragment = loadingCallLogsFragment;
    this.menuCallLogs = menuCallLogs;
    this.messages = messages;
    this.movingIvAllGroups = movingIvAllGroups;
    this.movingIvAllUsers = movingIvAllUsers;
    this.movingRlAllGroups = movingRlAllGroups;
    this.movingRlAllUsers = movingRlAllUsers;
    this.movingSearchGroupsTitle = movingSearchGroupsTitle;
    this.movingSearchUserTitle = movingSearchUserTitle;
    this.noCallsLabel = noCallsLabel;
    this.nsvContent = nsvContent;
    this.pbLoadingCallLogs = pbLoadingCallLogs;
    this.progressLayout = progressLayout;
    this.rlAllGroups = rlAllGroups;
    this.rlAllUsers = rlAllUsers;
    this.rlCap = rlCap;
    this.rlContent = rlContent;
    this.rlLicenseWarning = rlLicenseWarning;
    this.rlNoConnection = rlNoConnection;
    this.rlReturnToCall = rlReturnToCall;
    this.rlSearch = rlSearch;
    this.rvCallLogs = rvCallLogs;
    this.rvGroups = rvGroups;
    this.rvUsers = rvUsers;
    this.search = search;
    this.searchGroupsTitle = searchGroupsTitle;
    this.searchUserTitle = searchUserTitle;
    this.title = title;
    this.tvAllGroupsText = tvAllGroupsText;
    this.tvAllUsersText = tvAllUsersText;
    this.tvEmptyList = tvEmptyList;
    this.tvLicenseWarning = tvLicenseWarning;
    this.tvNoConnection = tvNoConnection;
    this.tvReturnToCall = tvReturnToCall;
    this.tvReturnToCallTimer = tvReturnToCallTimer;
  }

  /**
   * Returns the top view of the inflated layout. Adding it to a window or parent is left to the
   * caller, unless inflate already attached it.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout attributes that need a parent are not resolved and the
   * tree is not attached anywhere. Same as calling the three-argument form with null and false.
   */
  @NonNull
  public static FragmentCallLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentCallLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build the root's layout params from it. Attachment is
    // always false here, so the call returns the layout's own root rather than parent, which is
    // the view bind needs.
    View root = inflater.inflate(R.layout.fragment_call_logs, parent, false);
    // Attaching after inflation gives the same tree as letting the inflater attach, while keeping
    // the layout root in hand. With attachToParent true and parent null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view makes bind throw here. In that case the root has already been added
    // to parent if attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only one from inflate. The view must be a
   * CoordinatorLayout containing every id below, checked in this fixed order; otherwise an
   * exception is thrown and no binding is returned.
   */
  @NonNull
  public static FragmentCallLogsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds the id being searched for,
    // and the error message can name it.
    int id;
    // Each break leaves this labeled block and lands on the throw after it. Reaching the return
    // inside is the only way out without an exception.
    missingId: {
      id = R.id.cl_search;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns the first match or null. When two views share an id, the first one found wins.
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      // Unlike the later lookups, this one is tested by nesting rather than by break. A null value
      // skips the whole block and reaches the throw with id still R.id.cl_search.
      if (clSearch != null) {
        // The root is cast rather than searched for. A root of any other type throws
        // ClassCastException here, before any of the remaining lookups run.
        CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
        // From here on, every lookup has one shape: set id, find the view, and break on null. So
        // the first absent view in this sequence is the one reported, even if later ones are
        // missing too.
        id = R.id.dial_button;
        ImageButton dialButton = ViewBindings.findChildViewById(rootView, id);
        if (dialButton == null) {
          break missingId;
        }
        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
          break missingId;
        }
        id = R.id.empty_calls_header;
        TextView emptyCallsHeader = ViewBindings.findChildViewById(rootView, id);
        if (emptyCallsHeader == null) {
          break missingId;
        }
        id = R.id.empty_calls_image;
        ImageView emptyCallsImage = ViewBindings.findChildViewById(rootView, id);
        if (emptyCallsImage == null) {
          break missingId;
        }
        id = R.id.empty_calls_text;
        TextView emptyCallsText = ViewBindings.findChildViewById(rootView, id);
        if (emptyCallsText == null) {
          break missingId;
        }
        id = R.id.et_search;
        // The generic lookup returns whatever type the assignment asks for. A view with this id
        // that is not an EditText fails with ClassCastException at this line instead of giving
        // null.
        EditText etSearch = ViewBindings.findChildViewById(rootView, id);
        if (etSearch == null) {
          break missingId;
        }
        id = R.id.fl_all_groups;
        FrameLayout flAllGroups = ViewBindings.findChildViewById(rootView, id);
        if (flAllGroups == null) {
          break missingId;
        }
        id = R.id.fl_all_users;
        FrameLayout flAllUsers = ViewBindings.findChildViewById(rootView, id);
        if (flAllUsers == null) {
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
        id = R.id.iv_all_groups;
        ImageView ivAllGroups = ViewBindings.findChildViewById(rootView, id);
        if (ivAllGroups == null) {
          break missingId;
        }
        id = R.id.iv_all_users;
        ImageView ivAllUsers = ViewBindings.findChildViewById(rootView, id);
        if (ivAllUsers == null) {
          break missingId;
        }
        id = R.id.iv_return_to_call;
        ImageView ivReturnToCall = ViewBindings.findChildViewById(rootView, id);
        if (ivReturnToCall == null) {
          break missingId;
        }
        id = R.id.ll_all_groups_text;
        LinearLayout llAllGroupsText = ViewBindings.findChildViewById(rootView, id);
        if (llAllGroupsText == null) {
          break missingId;
        }
        id = R.id.ll_all_users_text;
        LinearLayout llAllUsersText = ViewBindings.findChildViewById(rootView, id);
        if (llAllUsersText == null) {
          break missingId;
        }
        id = R.id.ll_toolbar_menu;
        LinearLayout llToolbarMenu = ViewBindings.findChildViewById(rootView, id);
        if (llToolbarMenu == null) {
          break missingId;
        }
        // Ids are spelled as in the layout, mixing camelCase and snake_case, while every field
        // name here is camelCase. Renaming an id in the layout breaks the matching R.id reference
        // in this method.
        id = R.id.loadingCallLogsFragment;
        ProgressBar loadingCallLogsFragment = ViewBindings.findChildViewById(rootView, id);
        if (loadingCallLogsFragment == null) {
          break missingId;
        }
        id = R.id.menu_call_logs;
        ImageView menuCallLogs = ViewBindings.findChildViewById(rootView, id);
        if (menuCallLogs == null) {
          break missingId;
        }
        id = R.id.messages;
        RelativeLayout messages = ViewBindings.findChildViewById(rootView, id);
        if (messages == null) {
          break missingId;
        }
        id = R.id.moving_iv_all_groups;
        ImageView movingIvAllGroups = ViewBindings.findChildViewById(rootView, id);
        if (movingIvAllGroups == null) {
          break missingId;
        }
        id = R.id.moving_iv_all_users;
        ImageView movingIvAllUsers = ViewBindings.findChildViewById(rootView, id);
        if (movingIvAllUsers == null) {
          break missingId;
        }
        id = R.id.moving_rl_all_groups;
        RelativeLayout movingRlAllGroups = ViewBindings.findChildViewById(rootView, id);
        if (movingRlAllGroups == null) {
          break missingId;
        }
        id = R.id.moving_rl_all_users;
        RelativeLayout movingRlAllUsers = ViewBindings.findChildViewById(rootView, id);
        if (movingRlAllUsers == null) {
          break missingId;
        }
        id = R.id.moving_search_groups_title;
        TextView movingSearchGroupsTitle = ViewBindings.findChildViewById(rootView, id);
        if (movingSearchGroupsTitle == null) {
          break missingId;
        }
        id = R.id.moving_search_user_title;
        TextView movingSearchUserTitle = ViewBindings.findChildViewById(rootView, id);
        if (movingSearchUserTitle == null) {
          break missingId;
        }
        id = R.id.noCallsLabel;
        RelativeLayout noCallsLabel = ViewBindings.findChildViewById(rootView, id);
        if (noCallsLabel == null) {
          break missingId;
        }
        // Views nested inside this scroll view are found by the same searches from the root, since
        // each child search descends its whole subtree.
        id = R.id.nsv_content;
        NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
        if (nsvContent == null) {
          break missingId;
        }
        id = R.id.pbLoadingCallLogs;
        ProgressBar pbLoadingCallLogs = ViewBindings.findChildViewById(rootView, id);
        if (pbLoadingCallLogs == null) {
          break missingId;
        }
        id = R.id.progress_layout;
        RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
        if (progressLayout == null) {
          break missingId;
        }
        id = R.id.rl_all_groups;
        RelativeLayout rlAllGroups = ViewBindings.findChildViewById(rootView, id);
        if (rlAllGroups == null) {
          break missingId;
        }
        id = R.id.rl_all_users;
        RelativeLayout rlAllUsers = ViewBindings.findChildViewById(rootView, id);
        if (rlAllUsers == null) {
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
        id = R.id.rlSearch;
        RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
        if (rlSearch == null) {
          break missingId;
        }
        id = R.id.rvCallLogs;
        RecyclerView rvCallLogs = ViewBindings.findChildViewById(rootView, id);
        if (rvCallLogs == null) {
          break missingId;
        }
        id = R.id.rv_groups;
        RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
        if (rvGroups == null) {
          break missingId;
        }
        id = R.id.rv_users;
        RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
        if (rvUsers == null) {
          break missingId;
        }
        id = R.id.search;
        ImageView search = ViewBindings.findChildViewById(rootView, id);
        if (search == null) {
          break missingId;
        }
        id = R.id.search_groups_title;
        TextView searchGroupsTitle = ViewBindings.findChildViewById(rootView, id);
        if (searchGroupsTitle == null) {
          break missingId;
        }
        id = R.id.search_user_title;
        TextView searchUserTitle = ViewBindings.findChildViewById(rootView, id);
        if (searchUserTitle == null) {
          break missingId;
        }
        // R.id.title is a short, common name. If it appears more than once in the tree, the first
        // child subtree containing it supplies this field.
        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
          break missingId;
        }
        id = R.id.tv_all_groups_text;
        TextView tvAllGroupsText = ViewBindings.findChildViewById(rootView, id);
        if (tvAllGroupsText == null) {
          break missingId;
        }
        id = R.id.tv_all_users_text;
        TextView tvAllUsersText = ViewBindings.findChildViewById(rootView, id);
        if (tvAllUsersText == null) {
          break missingId;
        }
        id = R.id.tv_empty_list;
        TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
        if (tvEmptyList == null) {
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
        // Last required view. Only once it is found are all the locals known to be non-null, and
        // the binding is built.
        id = R.id.tv_return_to_call_timer;
        TextView tvReturnToCallTimer = ViewBindings.findChildViewById(rootView, id);
        if (tvReturnToCallTimer == null) {
          break missingId;
        }
        // rootView goes in twice in effect: once as the private root and once as coordinator,
        // which is the same cast object. Arguments must match the constructor's parameter order
        // exactly.
        return new FragmentCallLogsBinding((CoordinatorLayout) rootView, clSearch, coordinator,
            dialButton, divider, emptyCallsHeader, emptyCallsImage, emptyCallsText, etSearch,
            flAllGroups, flAllUsers, ibBack, ibClear, ivAllGroups, ivAllUsers, ivReturnToCall,
            llAllGroupsText, llAllUsersText, llToolbarMenu, loadingCallLogsFragment, menuCallLogs,
            messages, movingIvAllGroups, movingIvAllUsers, movingRlAllGroups, movingRlAllUsers,
            movingSearchGroupsTitle, movingSearchUserTitle, noCallsLabel, nsvContent,
            pbLoadingCallLogs, progressLayout, rlAllGroups, rlAllUsers, rlCap, rlContent,
            rlLicenseWarning, rlNoConnection, rlReturnToCall, rlSearch, rvCallLogs, rvGroups,
            rvUsers, search, searchGroupsTitle, searchUserTitle, title, tvAllGroupsText,
            tvAllUsersText, tvEmptyList, tvLicenseWarning, tvNoConnection, tvReturnToCall,
            tvReturnToCallTimer);
      }
    }
    // getResourceName turns the numeric id into its full name, of the form package:type/entry. For
    // example, a missing divider gives a message ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is the only failure signal; no binding with null fields is ever returned.
    // Callers learn only the first missing id, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
