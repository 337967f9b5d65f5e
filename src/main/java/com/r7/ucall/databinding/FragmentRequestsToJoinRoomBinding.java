/*
 * Holds typed references to the views of the fragment_requests_to_join_room layout, whose root is
 * a ConstraintLayout. inflate builds the tree and passes its root to bind. bind finds the nine
 * required children by id and builds the binding only if all of them exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentRequestsToJoinRoomBinding implements ViewBinding {
  /**
   * No other field aliases the root; the ConstraintLayout is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnActionAccept;

  @NonNull
  public final Button btnActionReject;

  @NonNull
  public final ConstraintLayout clActions;

  @NonNull
  public final ConstraintLayout clNoRequests;

  @NonNull
  public final ImageView ivNoRequests;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final TextView tvNoRequests;

  @NonNull
  public final TextView tvSearchCount;

  /**
   * Private; only bind calls it, after all nine lookups have returned non-null.
   */
  private FragmentRequestsToJoinRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnActionAccept, @NonNull Button btnActionReject,
      @NonNull ConstraintLayout clActions, @NonNull ConstraintLayout clNoRequests,
      @NonNull ImageView ivNoRequests, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvRequests, @NonNull TextView tvNoRequests,
      @NonNull TextView tvSearchCount) {
    this.rootView = rootView;
    this.btnActionAccept = btnActionAccept;
    this.btnActionReject = btnActionReject;
    this.clActions = clActions;
    this.clNoRequests = clNoRequests;
    this.ivNoRequests = ivNoRequests;
    this.pbLoading = pbLoading;
    this.rvRequests = rvRequests;
    this.tvNoRequests = tvNoRequests;
    this.tvSearchCount = tvSearchCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestsToJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so the returned root view, not parent, is bound. parent only
   * lends layout params, and when attachToParent is true it must be non-null for the addView
   * below.
   */
  @NonNull
  public static FragmentRequestsToJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_requests_to_join_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestsToJoinRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action_accept;
      // The generic result is cast to Button at this assignment, so a view with this id but of
      // another class fails with ClassCastException instead of null.
      Button btnActionAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnActionAccept == null) {
        break missingId;
      }

      id = R.id.btn_action_reject;
      Button btnActionReject = ViewBindings.findChildViewById(rootView, id);
      if (btnActionReject == null) {
        break missingId;
      }

      id = R.id.cl_actions;
      ConstraintLayout clActions = ViewBindings.findChildViewById(rootView, id);
      if (clActions == null) {
        break missingId;
      }

      id = R.id.cl_no_requests;
      ConstraintLayout clNoRequests = ViewBindings.findChildViewById(rootView, id);
      if (clNoRequests == null) {
        break missingId;
      }

      id = R.id.iv_no_requests;
      ImageView ivNoRequests = ViewBindings.findChildViewById(rootView, id);
      if (ivNoRequests == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_requests;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.tv_no_requests;
      TextView tvNoRequests = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRequests == null) {
        break missingId;
      }

      id = R.id.tv_search_count;
      TextView tvSearchCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCount == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all lookups, so a root of another
      // type fails with ClassCastException after the children are found.
      return new FragmentRequestsToJoinRoomBinding((ConstraintLayout) rootView, btnActionAccept,
          btnActionReject, clActions, clNoRequests, ivNoRequests, pbLoading, rvRequests,
          tvNoRequests, tvSearchCount);
    }
    // id still holds the value from the failed lookup, because each break leaves the block before
    // id is reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
