/*
 * Binds the item_version layout, whose ConstraintLayout root holds a details button, a divider,
 * and name, date and bulleted-description text views. inflate creates the tree and delegates to
 * bind. bind resolves every child by id and builds the binding only when all five exist. The first
 * absent child, in lookup order, is named in a NullPointerException.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.BulletTextView;

public final class ItemVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDetails;

  @NonNull
  public final View divider9;

  @NonNull
  public final TextView tvVersionDate;

  @NonNull
  public final BulletTextView tvVersionDescription;

  @NonNull
  public final TextView tvVersionName;

  private ItemVersionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDetails,
      @NonNull View divider9, @NonNull TextView tvVersionDate,
      @NonNull BulletTextView tvVersionDescription, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.btnDetails = btnDetails;
    this.divider9 = divider9;
    this.tvVersionDate = tvVersionDate;
    this.tvVersionDescription = tvVersionDescription;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root is returned detached and its layout_* attributes are
    // not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself, so the layout root comes back and is
    // added to parent only on request. A null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.item_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves the id of the first missing child. For
    // instance, if btn_details and divider9 are found but tv_version_date is not, the message
    // names tv_version_date.
    missingId: {
      id = R.id.btn_details;
      Button btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.tv_version_date;
      TextView tvVersionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDate == null) {
        break missingId;
      }

      id = R.id.tv_version_description;
      BulletTextView tvVersionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDescription == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root of the wrong type therefore
      // surfaces as a ClassCastException only when all children exist, and the missing-view
      // exception takes precedence.
      return new ItemVersionBinding((ConstraintLayout) rootView, btnDetails, divider9,
          tvVersionDate, tvVersionDescription, tvVersionName);
    }
    // Reached only through a break, it converts the stored numeric id to its resource name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
