/*
 * Binds the fragment_raised_hands layout: a RecyclerView of raised hands, a loading ProgressBar, a
 * search-count text, and an empty-state group with its image and text. inflate produces the view
 * tree and passes it to bind. bind resolves all six children by ID in a fixed order and throws,
 * naming the first absent one, so a returned binding has every field set. getRoot returns the root
 * ConstraintLayout, which is not exposed as a public field.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentRaisedHandsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child group found by its own ID, distinct from the root even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clNoRaisedHands;

  @NonNull
  public final ImageView ivNoRaisedHands;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvHandsRaising;

  @NonNull
  public final TextView tvNoRaisedHands;

  @NonNull
  public final TextView tvSearchCount;

  private FragmentRaisedHandsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNoRaisedHands, @NonNull ImageView ivNoRaisedHands,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvHandsRaising,
      @NonNull TextView tvNoRaisedHands, @NonNull TextView tvSearchCount) {
    this.rootView = rootView;
    this.clNoRaisedHands = clNoRaisedHands;
    this.ivNoRaisedHands = ivNoRaisedHands;
    this.pbLoading = pbLoading;
    this.rvHandsRaising = rvHandsRaising;
    this.tvNoRaisedHands = tvNoRaisedHands;
    this.tvSearchCount = tvSearchCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaisedHandsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to produce layout params for from the root's
    // layout attributes, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaisedHandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sizes the layout params. Attaching is a separate step, so the returned view is
    // always the layout root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_raised_hands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaisedHandsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one in order
      // is reported. Here that is cl_no_raised_hands.
      id = R.id.cl_no_raised_hands;
      ConstraintLayout clNoRaisedHands = ViewBindings.findChildViewById(rootView, id);
      if (clNoRaisedHands == null) {
        break missingId;
      }

      id = R.id.iv_no_raised_hands;
      ImageView ivNoRaisedHands = ViewBindings.findChildViewById(rootView, id);
      if (ivNoRaisedHands == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_hands_raising;
      RecyclerView rvHandsRaising = ViewBindings.findChildViewById(rootView, id);
      if (rvHandsRaising == null) {
        break missingId;
      }

      id = R.id.tv_no_raised_hands;
      TextView tvNoRaisedHands = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRaisedHands == null) {
        break missingId;
      }

      id = R.id.tv_search_count;
      TextView tvSearchCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCount == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a ConstraintLayout throws ClassCastException
      // only after all six children were found.
      return new FragmentRaisedHandsBinding((ConstraintLayout) rootView, clNoRaisedHands,
          ivNoRaisedHands, pbLoading, rvHandsRaising, tvNoRaisedHands, tvSearchCount);
    }
    // id holds the ID of the failed lookup. With pb_loading missing, the two earlier lookups
    // succeeded, id is R.id.pb_loading, and that entry's full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
