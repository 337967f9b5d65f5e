/*
 * Gives typed, non-null access to the root and thirteen child views of the
 * activity_voice_record_summary layout. Both inflate overloads build the view tree and pass its
 * root to bind, which resolves each child ID in a fixed order and calls the private constructor
 * only once all of them were found, so every instance holds a complete set. A missing ID ends bind
 * with a NullPointerException naming that resource, and a root that is not a ConstraintLayout
 * fails on the cast before construction.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityVoiceRecordSummaryBinding implements ViewBinding {
  /**
   * Holds the very view passed to bind, narrowed to ConstraintLayout; it is final and reachable
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llToolbarMenu;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvSummarySymbolCount;

  @NonNull
  public final TextView tvSummaryTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewSeparator;

  private ActivityVoiceRecordSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageButton ibBack, @NonNull ImageView ivMore,
      @NonNull ImageView ivShare, @NonNull LinearLayout llToolbarMenu,
      @NonNull RelativeLayout rlNoConnection, @NonNull TextView tvDate,
      @NonNull TextView tvNoConnection, @NonNull TextView tvSummary,
      @NonNull TextView tvSummarySymbolCount, @NonNull TextView tvSummaryTitle,
      @NonNull TextView tvTitle, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ibBack = ibBack;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.llToolbarMenu = llToolbarMenu;
    this.rlNoConnection = rlNoConnection;
    this.tvDate = tvDate;
    this.tvNoConnection = tvNoConnection;
    this.tvSummary = tvSummary;
    this.tvSummarySymbolCount = tvSummarySymbolCount;
    this.tvSummaryTitle = tvSummaryTitle;
    this.tvTitle = tvTitle;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached, so the root's layout_ attributes
   * produce no LayoutParams and the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityVoiceRecordSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecordSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is handed to the inflater only so the root gets LayoutParams matching it, while false
    // keeps the inflater from attaching; attaching happens below, where a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_voice_record_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it contains all thirteen IDs and its root
   * is a ConstraintLayout.
   */
  @NonNull
  public static ActivityVoiceRecordSummaryBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    // id lives outside the labelled block so after a break it still names the lookup that failed;
    // if tv_date is absent, id equals R.id.tv_date when control falls to the throw, and later IDs
    // are never checked.
    missingId: {
      id = R.id.cl_topBar;
      // findChildViewById searches under rootView and yields null when no view has the ID; its
      // result is cast to the variable's type, so a view of another class here throws
      // ClassCastException rather than breaking out.
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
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

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_summary_symbol_count;
      TextView tvSummarySymbolCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSummarySymbolCount == null) {
        break missingId;
      }

      id = R.id.tv_summary_title;
      TextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned views.
      return new ActivityVoiceRecordSummaryBinding((ConstraintLayout) rootView, clTopBar, ibBack,
          ivMore, ivShare, llToolbarMenu, rlNoConnection, tvDate, tvNoConnection, tvSummary,
          tvSummarySymbolCount, tvSummaryTitle, tvTitle, viewSeparator);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, such as one ending in
    // id/tv_date, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
