/*
 * Gives typed access to the six views of the fragment_contacts_list layout besides its root.
 * inflate builds the tree and hands its root to bind. bind looks each view up by id in declaration
 * order and builds the binding only if all are present; otherwise it throws a NullPointerException
 * naming the first absent id. The root must be a ConstraintLayout or the final cast fails.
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

/** Автомат-обертка для fragment_contacts_list.xml */
public final class FragmentContactsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFavoriteContactIsEmpty;

  @NonNull
  public final ImageView ivFavoriteContactIsEmpty;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvContactsList;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvFavoriteContactIsEmpty;

  /**
   * Called only from bind, with non-null views. Two arguments are TextViews, so the order must
   * match the call there or they would be swapped without a compile error.
   */
  private FragmentContactsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFavoriteContactIsEmpty,
      @NonNull ImageView ivFavoriteContactIsEmpty, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvContactsList, @NonNull TextView tvEmptyList,
      @NonNull TextView tvFavoriteContactIsEmpty) {
    this.rootView = rootView;
    this.clFavoriteContactIsEmpty = clFavoriteContactIsEmpty;
    this.ivFavoriteContactIsEmpty = ivFavoriteContactIsEmpty;
    this.pbLoading = pbLoading;
    this.rvContactsList = rvContactsList;
    this.tvEmptyList = tvEmptyList;
    this.tvFavoriteContactIsEmpty = tvFavoriteContactIsEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here. Attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contacts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the first missing view. If
    // pb_loading were absent, rv_contacts_list and the later ids would not be checked.
    missingId: {
      id = R.id.cl_favorite_contact_is_empty;
      ConstraintLayout clFavoriteContactIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clFavoriteContactIsEmpty == null) {
        break missingId;
      }

      id = R.id.iv_favorite_contact_is_empty;
      ImageView ivFavoriteContactIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteContactIsEmpty == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_contacts_list;
      RecyclerView rvContactsList = ViewBindings.findChildViewById(rootView, id);
      if (rvContactsList == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_favorite_contact_is_empty;
      TextView tvFavoriteContactIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteContactIsEmpty == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentContactsListBinding((ConstraintLayout) rootView,
          clFavoriteContactIsEmpty, ivFavoriteContactIsEmpty, pbLoading, rvContactsList,
          tvEmptyList, tvFavoriteContactIsEmpty);
    }
    // Turns the failing numeric id into its resource name so the message identifies the view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
