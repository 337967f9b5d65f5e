/*
 * Binds the views of the activity_message_readers layout into one object of final typed fields
 * whose root is a ConstraintLayout. Either inflate overload inflates that layout and passes the
 * root to bind. bind looks up each required child by id, throws a NullPointerException naming the
 * first absent one, and otherwise builds the object through the private constructor. clContent is
 * the root itself rather than a child, and all references are fixed once constructed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.SwipeableNestedScrollView;

public final class ActivityMessageReadersBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot; bind also stores this same object in clContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider8;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ProgressBar pbLoadingNotRead;

  @NonNull
  public final ProgressBar pbLoadingRead;

  @NonNull
  public final ConstraintLayout rlSearch;

  @NonNull
  public final RecyclerView rvReadPeople;

  @NonNull
  public final RecyclerView rvUnreadPeople;

  /**
   * Like every looked-up field, the found view is cast to the declared type on assignment, so a
   * view with this id but another class fails with a ClassCastException.
   */
  @NonNull
  public final SwipeableNestedScrollView svParent;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvDidntReadLabel;

  @NonNull
  public final TextView tvSeenCount;

  /**
   * Only bind calls this, after checking each argument is non-null.
   */
  private ActivityMessageReadersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull View divider1, @NonNull View divider8,
      @NonNull EditText etSearch, @NonNull ImageButton ibBack, @NonNull ImageButton ibClear,
      @NonNull ImageView ivSearch, @NonNull ProgressBar pbLoadingNotRead,
      @NonNull ProgressBar pbLoadingRead, @NonNull ConstraintLayout rlSearch,
      @NonNull RecyclerView rvReadPeople, @NonNull RecyclerView rvUnreadPeople,
      @NonNull SwipeableNestedScrollView svParent, @NonNull TextView textView6,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvDidntReadLabel,
      @NonNull TextView tvSeenCount) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.divider1 = divider1;
    this.divider8 = divider8;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ivSearch = ivSearch;
    this.pbLoadingNotRead = pbLoadingNotRead;
    this.pbLoadingRead = pbLoadingRead;
    this.rlSearch = rlSearch;
    this.rvReadPeople = rvReadPeople;
    this.rvUnreadPeople = rvUnreadPeople;
    this.svParent = svParent;
    this.textView6 = textView6;
    this.toolbar = toolbar;
    this.tvDidntReadLabel = tvDidntReadLabel;
    this.tvSeenCount = tvSeenCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageReadersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no parent layout params and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageReadersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout root, not the parent, comes back; attaching
    // happens below.
    View root = inflater.inflate(R.layout.activity_message_readers, parent, false);
    // attachToParent true with a null parent dereferences null here, so callers must pass a parent
    // whenever they attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageReadersBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the throw after the block reports the id that failed.
    int id;
    // A successful pass returns from inside this block; any break skips the return and falls
    // through to the throw.
    missingId: {
      // The root is cast, not searched for, so clContent needs no null check; a root that is not a
      // ConstraintLayout fails with a ClassCastException.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.divider1;
      // Lookups run in this order and stop at the first null, so if both divider1 and
      // tv_seen_count are missing, only divider1 is reported.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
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

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.pb_loading_not_read;
      ProgressBar pbLoadingNotRead = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingNotRead == null) {
        break missingId;
      }

      id = R.id.pb_loading_read;
      ProgressBar pbLoadingRead = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingRead == null) {
        break missingId;
      }

      id = R.id.rl_search;
      ConstraintLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_read_people;
      RecyclerView rvReadPeople = ViewBindings.findChildViewById(rootView, id);
      if (rvReadPeople == null) {
        break missingId;
      }

      id = R.id.rv_unread_people;
      RecyclerView rvUnreadPeople = ViewBindings.findChildViewById(rootView, id);
      if (rvUnreadPeople == null) {
        break missingId;
      }

      id = R.id.sv_parent;
      SwipeableNestedScrollView svParent = ViewBindings.findChildViewById(rootView, id);
      if (svParent == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_didnt_read_label;
      TextView tvDidntReadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDidntReadLabel == null) {
        break missingId;
      }

      id = R.id.tv_seen_count;
      TextView tvSeenCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSeenCount == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and clContent refer to one
      // instance.
      return new ActivityMessageReadersBinding((ConstraintLayout) rootView, clContent, divider1,
          divider8, etSearch, ibBack, ibClear, ivSearch, pbLoadingNotRead, pbLoadingRead, rlSearch,
          rvReadPeople, rvUnreadPeople, svParent, textView6, toolbar, tvDidntReadLabel,
          tvSeenCount);
    }
    // Resolves the failed numeric id into its resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
