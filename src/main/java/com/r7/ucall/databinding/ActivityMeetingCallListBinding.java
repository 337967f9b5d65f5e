/*
 * Connects the activity_meeting_call_list layout to code: the inflate methods build the view tree
 * and hand it to bind. bind resolves 25 child views by ID and stores them, together with the
 * RelativeLayout root, in a single object with final fields. Both entry points therefore apply the
 * same checks, and any object returned by bind holds non-null references to every listed view.
 * Nothing is cached between calls; each inflate or bind call performs its own lookups and creates
 * a new object around the views it finds.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Instances only hold references into one inflated tree; two bindings made from two separate
 * inflations refer to separate views.
 */
public final class ActivityMeetingCallListBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower RelativeLayout type, so callers that add or measure the
   * root keep its concrete class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAudioCall;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ConstraintLayout clSearch;

  /**
   * Declared as plain View, so bind accepts any view class under this ID; divider_buttons below is
   * checked the same way.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerButtons;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llParticipants;

  @NonNull
  public final LinearLayout llSelectParticipants;

  @NonNull
  public final LinearLayout nsvParticipants;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSelectParticipants;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final LinearLayout toolbarCenter;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvParticipantsSelected;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, after all 25 lookups have succeeded; the constructor copies the
   * references without checking them again.
   */
  private ActivityMeetingCallListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAudioCall, @NonNull ImageButton btnSearch,
      @NonNull ConstraintLayout clSearch, @NonNull View divider, @NonNull View dividerButtons,
      @NonNull EditText etSearch, @NonNull ImageButton ibBack, @NonNull ImageButton ibClear,
      @NonNull ImageButton ibClose, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llParticipants, @NonNull LinearLayout llSelectParticipants,
      @NonNull LinearLayout nsvParticipants, @NonNull ProgressBar pbProgress,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlSearch,
      @NonNull RelativeLayout rlSelectParticipants, @NonNull RelativeLayout rlToolbar,
      @NonNull RecyclerView rvParticipants, @NonNull LinearLayout toolbarCenter,
      @NonNull TextView tvNoConnection, @NonNull TextView tvParticipantsSelected,
      @NonNull TextView tvSelectAll, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAudioCall = btnAudioCall;
    this.btnSearch = btnSearch;
    this.clSearch = clSearch;
    this.divider = divider;
    this.dividerButtons = dividerButtons;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ibClose = ibClose;
    this.llButtons = llButtons;
    this.llParticipants = llParticipants;
    this.llSelectParticipants = llSelectParticipants;
    this.nsvParticipants = nsvParticipants;
    this.pbProgress = pbProgress;
    this.rlNoConnection = rlNoConnection;
    this.rlSearch = rlSearch;
    this.rlSelectParticipants = rlSelectParticipants;
    this.rlToolbar = rlToolbar;
    this.rvParticipants = rvParticipants;
    this.toolbarCenter = toolbarCenter;
    this.tvNoConnection = tvNoConnection;
    this.tvParticipantsSelected = tvParticipantsSelected;
    this.tvSelectAll = tvSelectAll;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same object that was passed to bind, not a copy or a fresh lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the root comes back detached and without layout
   * parameters derived from a container.
   */
  @NonNull
  public static ActivityMeetingCallListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, since parent.addView is called
   * without a null check.
   */
  @NonNull
  public static ActivityMeetingCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so layout parameters still come from parent while attaching
    // stays under this method's control in the branch below.
    View root = inflater.inflate(R.layout.activity_meeting_call_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown while the root is
    // already attached to parent.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, including one inflated elsewhere; the view passed in
   * must be a RelativeLayout, because it is cast when the binding is built.
   */
  @NonNull
  public static ActivityMeetingCallListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out to the code after this block, leaving in id the ID of the
    // view it could not find.
    missingId: {
      // Only the first absent view is named: with et_search and tv_title both missing, the five
      // lookups before et_search succeed, id becomes R.id.et_search, and the block is left before
      // tv_title is searched.
      id = R.id.btn_audio_call;
      Button btnAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioCall == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_buttons;
      View dividerButtons = ViewBindings.findChildViewById(rootView, id);
      if (dividerButtons == null) {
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

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_participants;
      LinearLayout llParticipants = ViewBindings.findChildViewById(rootView, id);
      if (llParticipants == null) {
        break missingId;
      }

      id = R.id.ll_select_participants;
      LinearLayout llSelectParticipants = ViewBindings.findChildViewById(rootView, id);
      if (llSelectParticipants == null) {
        break missingId;
      }

      // The found view is cast to LinearLayout on assignment, so a view with this ID that is not a
      // LinearLayout raises ClassCastException rather than the missing-view exception; every typed
      // lookup here behaves the same way.
      id = R.id.nsv_participants;
      LinearLayout nsvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (nsvParticipants == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_select_participants;
      RelativeLayout rlSelectParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectParticipants == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.toolbar_center;
      LinearLayout toolbarCenter = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCenter == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_participants_selected;
      TextView tvParticipantsSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantsSelected == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup, so a root that is not a RelativeLayout
      // passes all lookups and only then throws ClassCastException.
      return new ActivityMeetingCallListBinding((RelativeLayout) rootView, btnAudioCall, btnSearch,
          clSearch, divider, dividerButtons, etSearch, ibBack, ibClear, ibClose, llButtons,
          llParticipants, llSelectParticipants, nsvParticipants, pbProgress, rlNoConnection,
          rlSearch, rlSelectParticipants, rlToolbar, rvParticipants, toolbarCenter,
          tvNoConnection, tvParticipantsSelected, tvSelectAll, tvSubtitle, tvTitle);
    }
    // The package:type/entry name makes the message identify the view, for example ending in
    // id/et_search in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // Leaving through this throw means the caller receives no binding at all, though after inflate
    // with attachToParent true the root stays added to parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
