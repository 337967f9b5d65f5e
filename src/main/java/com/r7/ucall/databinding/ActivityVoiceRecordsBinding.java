/*
 * Binds the activity_voice_records layout: the root ConstraintLayout and thirty required children,
 * from a constraint helper and three top bars to a search field, a list and action buttons, each
 * as a typed final field. Either inflate overload builds the tree and calls bind, which checks the
 * IDs one after another and builds the object through the private constructor only when every
 * lookup returned a view. The first absent ID aborts with a NullPointerException naming that
 * resource, and a wrong view class at any ID or a non-ConstraintLayout root surfaces as
 * ClassCastException.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.r7.ucall.R;

public final class ActivityVoiceRecordsBinding implements ViewBinding {
  /**
   * Kept apart from the public fields and returned by getRoot; it is the same view bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper rather than visible content, yet bind looks it up and
   * requires it like every other child.
   */
  @NonNull
  public final Barrier barrierTopBar;

  /**
   * Typed with the Material Components checkbox, so the element at cb_select_all must be a
   * MaterialCheckBox or subclass, not a plain CheckBox.
   */
  @NonNull
  public final MaterialCheckBox cbSelectAll;

  @NonNull
  public final ConstraintLayout clBottomActions;

  @NonNull
  public final ConstraintLayout clEmptyList;

  @NonNull
  public final ConstraintLayout clRecordBtn;

  /**
   * Declared as a ProgressBar; any ProgressBar subclass at cpi_loading satisfies the cast in bind.
   */
  @NonNull
  public final ProgressBar cpiLoading;

  /**
   * Typed EditText; the element at et_search must be an EditText or subclass.
   */
  @NonNull
  public final EditText etSearch;

  /**
   * The three action FrameLayouts are plain containers here; this class attaches no click
   * listeners, only holds references.
   */
  @NonNull
  public final FrameLayout flActionDelete;

  @NonNull
  public final FrameLayout flActionEdit;

  @NonNull
  public final FrameLayout flActionShare;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClearSearch;

  @NonNull
  public final ImageButton ibCloseSearch;

  @NonNull
  public final ImageButton ibCloseSelection;

  @NonNull
  public final ImageButton ibStartVoiceRecord;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivNoVoiceRecords;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llToolbarMenu;

  @NonNull
  public final RelativeLayout rlNoConnection;

  /**
   * bind hands over the RecyclerView as found; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvVoiceRecords;

  /**
   * This and the next two top-bar containers are all required; the lookup does not consider
   * visibility, so a bar that is hidden or gone still has to exist in the layout.
   */
  @NonNull
  public final ConstraintLayout topBarDefault;

  @NonNull
  public final ConstraintLayout topBarSearch;

  @NonNull
  public final ConstraintLayout topBarSelectable;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvNoVoiceRecords;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvTopBarDefaultTitle;

  @NonNull
  public final View viewActionsSeparator;

  /**
   * Private and called only from bind with the root and thirty views in field order; since six
   * ConstraintLayouts, five ImageButtons, four ImageViews, four TextViews and three FrameLayouts
   * share types, a swapped argument would still compile, so keep parameter, field and call order
   * aligned.
   */
  private ActivityVoiceRecordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTopBar, @NonNull MaterialCheckBox cbSelectAll,
      @NonNull ConstraintLayout clBottomActions, @NonNull ConstraintLayout clEmptyList,
      @NonNull ConstraintLayout clRecordBtn, @NonNull ProgressBar cpiLoading,
      @NonNull EditText etSearch, @NonNull FrameLayout flActionDelete,
      @NonNull FrameLayout flActionEdit, @NonNull FrameLayout flActionShare,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClearSearch,
      @NonNull ImageButton ibCloseSearch, @NonNull ImageButton ibCloseSelection,
      @NonNull ImageButton ibStartVoiceRecord, @NonNull ImageView ivAdd, @NonNull ImageView ivMore,
      @NonNull ImageView ivNoVoiceRecords, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llToolbarMenu, @NonNull RelativeLayout rlNoConnection,
      @NonNull RecyclerView rvVoiceRecords, @NonNull ConstraintLayout topBarDefault,
      @NonNull ConstraintLayout topBarSearch, @NonNull ConstraintLayout topBarSelectable,
      @NonNull TextView tvNoConnection, @NonNull TextView tvNoVoiceRecords,
      @NonNull TextView tvSelectedCount, @NonNull TextView tvTopBarDefaultTitle,
      @NonNull View viewActionsSeparator) {
    this.rootView = rootView;
    this.barrierTopBar = barrierTopBar;
    this.cbSelectAll = cbSelectAll;
    this.clBottomActions = clBottomActions;
    this.clEmptyList = clEmptyList;
    this.clRecordBtn = clRecordBtn;
    this.cpiLoading = cpiLoading;
    this.etSearch = etSearch;
    this.flActionDelete = flActionDelete;
    this.flActionEdit = flActionEdit;
    this.flActionShare = flActionShare;
    this.ibBack = ibBack;
    this.ibClearSearch = ibClearSearch;
    this.ibCloseSearch = ibCloseSearch;
    this.ibCloseSelection = ibCloseSelection;
    this.ibStartVoiceRecord = ibStartVoiceRecord;
    this.ivAdd = ivAdd;
    this.ivMore = ivMore;
    this.ivNoVoiceRecords = ivNoVoiceRecords;
    this.ivSearch = ivSearch;
    this.llToolbarMenu = llToolbarMenu;
    this.rlNoConnection = rlNoConnection;
    this.rvVoiceRecords = rvVoiceRecords;
    this.topBarDefault = topBarDefault;
    this.topBarSearch = topBarSearch;
    this.topBarSelectable = topBarSelectable;
    this.tvNoConnection = tvNoConnection;
    this.tvNoVoiceRecords = tvNoVoiceRecords;
    this.tvSelectedCount = tvSelectedCount;
    this.tvTopBarDefaultTitle = tvTopBarDefaultTitle;
    this.viewActionsSeparator = viewActionsSeparator;
  }

  /**
   * Returns the view given to bind rather than doing a new lookup, so repeated calls give the same
   * object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching; the returned root carries no parent-derived
   * LayoutParams until the caller places it.
   */
  @NonNull
  public static ActivityVoiceRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching while parent still supplies LayoutParams; attaching
    // is done by addView below, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voice_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree containing all thirty IDs with a ConstraintLayout at its root; it does not
   * inflate anything itself.
   */
  @NonNull
  public static ActivityVoiceRecordsBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    // Thirty lookups share one id variable declared before the block, so a break always leaves it
    // set to the failing ID; if et_search and tv_selected_count were both absent, the check for
    // et_search comes first and only it is reported.
    missingId: {
      id = R.id.barrier_topBar;
      // findChildViewById returns null when no view under rootView carries the ID, which triggers
      // the break; a view found with the wrong class fails the implicit cast instead.
      Barrier barrierTopBar = ViewBindings.findChildViewById(rootView, id);
      if (barrierTopBar == null) {
        break missingId;
      }

      id = R.id.cb_select_all;
      MaterialCheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.cl_bottom_actions;
      ConstraintLayout clBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (clBottomActions == null) {
        break missingId;
      }

      id = R.id.cl_empty_list;
      ConstraintLayout clEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyList == null) {
        break missingId;
      }

      id = R.id.cl_record_btn;
      ConstraintLayout clRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (clRecordBtn == null) {
        break missingId;
      }

      id = R.id.cpi_loading;
      ProgressBar cpiLoading = ViewBindings.findChildViewById(rootView, id);
      if (cpiLoading == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_action_delete;
      FrameLayout flActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (flActionDelete == null) {
        break missingId;
      }

      id = R.id.fl_action_edit;
      FrameLayout flActionEdit = ViewBindings.findChildViewById(rootView, id);
      if (flActionEdit == null) {
        break missingId;
      }

      id = R.id.fl_action_share;
      FrameLayout flActionShare = ViewBindings.findChildViewById(rootView, id);
      if (flActionShare == null) {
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

      id = R.id.ib_close_search;
      ImageButton ibCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseSearch == null) {
        break missingId;
      }

      id = R.id.ib_close_selection;
      ImageButton ibCloseSelection = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseSelection == null) {
        break missingId;
      }

      id = R.id.ib_start_voice_record;
      ImageButton ibStartVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (ibStartVoiceRecord == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_no_voice_records;
      ImageView ivNoVoiceRecords = ViewBindings.findChildViewById(rootView, id);
      if (ivNoVoiceRecords == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_toolbar_menu;
      LinearLayout llToolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarMenu == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rv_voice_records;
      RecyclerView rvVoiceRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvVoiceRecords == null) {
        break missingId;
      }

      id = R.id.topBar_default;
      ConstraintLayout topBarDefault = ViewBindings.findChildViewById(rootView, id);
      if (topBarDefault == null) {
        break missingId;
      }

      id = R.id.topBar_search;
      ConstraintLayout topBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (topBarSearch == null) {
        break missingId;
      }

      id = R.id.topBar_selectable;
      ConstraintLayout topBarSelectable = ViewBindings.findChildViewById(rootView, id);
      if (topBarSelectable == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_no_voice_records;
      TextView tvNoVoiceRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVoiceRecords == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tv_topBar_default_title;
      TextView tvTopBarDefaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBarDefaultTitle == null) {
        break missingId;
      }

      id = R.id.view_actions_separator;
      View viewActionsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewActionsSeparator == null) {
        break missingId;
      }

      // Reached only when none of the thirty checks broke out; the cast of rootView to
      // ConstraintLayout happens here, after the children were found.
      return new ActivityVoiceRecordsBinding((ConstraintLayout) rootView, barrierTopBar, cbSelectAll,
          clBottomActions, clEmptyList, clRecordBtn, cpiLoading, etSearch, flActionDelete,
          flActionEdit, flActionShare, ibBack, ibClearSearch, ibCloseSearch, ibCloseSelection,
          ibStartVoiceRecord, ivAdd, ivMore, ivNoVoiceRecords, ivSearch, llToolbarMenu,
          rlNoConnection, rvVoiceRecords, topBarDefault, topBarSearch, topBarSelectable,
          tvNoConnection, tvNoVoiceRecords, tvSelectedCount, tvTopBarDefaultTitle,
          viewActionsSeparator);
    }
    // The numeric id is turned into its package:type/entry name, e.g. one ending in id/et_search,
    // so the exception message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
