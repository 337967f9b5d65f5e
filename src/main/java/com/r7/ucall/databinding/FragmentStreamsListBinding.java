/*
 * Binds the fragment_streams_list layout to typed fields: a list of streams with an empty-state
 * text, a progress bar and add and start buttons. The inflate methods turn the layout resource
 * into views and hand the root to bind. Bind checks each required child by ID in a fixed order,
 * then builds the object with every field non-null.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.r7.ucall.R;

/**
 * Fragment streams list binding.
 */
public final class FragmentStreamsListBinding implements ViewBinding {
  /**
   * Returned by getRoot; a fragment uses it as its content view.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton btnAdd;

  public final MaterialButton btnStart;

  public final View dividerButtons;

  public final FrameLayout flAddBtn;

  /**
   * Same object as rootView; the root view holds this ID itself, so it is not searched for.
   */
  public final ConstraintLayout listRoot;

  public final LinearLayout llButtons;

  public final ProgressBar pbProgress;

  public final RecyclerView rvRecycler;

  public final ScrollView svScroll;

  public final TextView tvEmpty;

  public final TextView tvTitle;

  private FragmentStreamsListBinding(ConstraintLayout rootView, MaterialButton btnAdd,
      MaterialButton btnStart, View dividerButtons, FrameLayout flAddBtn,
      ConstraintLayout listRoot, LinearLayout llButtons, ProgressBar pbProgress,
      RecyclerView rvRecycler, ScrollView svScroll, TextView tvEmpty,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnStart = btnStart;
    this.dividerButtons = dividerButtons;
    this.flAddBtn = flAddBtn;
    this.listRoot = listRoot;
    this.llButtons = llButtons;
    this.pbProgress = pbProgress;
    this.rvRecycler = rvRecycler;
    this.svScroll = svScroll;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentStreamsListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails in addView.
   */
  public static FragmentStreamsListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the root is returned rather than the parent, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_streams_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing view and ClassCastException when the root is
   * not a ConstraintLayout.
   */
  public static FragmentStreamsListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_add;
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.divider_buttons;
      View dividerButtons = ViewBindings.findChildViewById(rootView, id);
      if (dividerButtons == null) {
        break missingId;
      }

      id = R.id.fl_add_btn;
      FrameLayout flAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (flAddBtn == null) {
        break missingId;
      }

      // Root is cast, not looked up, since findChildViewById only searches below rootView.
      ConstraintLayout listRoot = (ConstraintLayout) rootView;

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rv_recycler;
      RecyclerView rvRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rvRecycler == null) {
        break missingId;
      }

      id = R.id.sv_scroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentStreamsListBinding((ConstraintLayout) rootView, btnAdd, btnStart,
          dividerButtons, flAddBtn, listRoot, llButtons, pbProgress, rvRecycler, svScroll, tvEmpty,
          tvTitle);
    }
    // The id variable still holds the ID from the failed lookup, so the message names that view,
    // for example package:id/rv_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
