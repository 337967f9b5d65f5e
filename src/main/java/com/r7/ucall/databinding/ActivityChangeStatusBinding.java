/*
 * Binds the change-status layout to typed fields. inflate builds the tree from
 * R.layout.activity_change_status and optionally adds it to a parent, and bind looks up ten child
 * views by id before the private constructor stores them with the ConstraintLayout root.
 * Construction succeeds only when all ten are present; the first missing id makes bind throw.
 * Callers use getRoot as the screen content and the public fields to reach each child.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityChangeStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCustomStatus;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerViewStatusList;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textSave;

  /**
   * A second ConstraintLayout found by id among the children, distinct from rootView even though
   * the types match.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvStatusLength;

  /**
   * Private: instances come only from bind, which guarantees each argument is non-null.
   */
  private ActivityChangeStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etCustomStatus, @NonNull ImageButton ibBack, @NonNull TextView name,
      @NonNull RecyclerView recyclerViewStatusList, @NonNull RelativeLayout rlNoConnection,
      @NonNull ScrollView scrollView, @NonNull TextView textSave, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvNoConnection, @NonNull TextView tvStatusLength) {
    this.rootView = rootView;
    this.etCustomStatus = etCustomStatus;
    this.ibBack = ibBack;
    this.name = name;
    this.recyclerViewStatusList = recyclerViewStatusList;
    this.rlNoConnection = rlNoConnection;
    this.scrollView = scrollView;
    this.textSave = textSave;
    this.toolbar = toolbar;
    this.tvNoConnection = tvNoConnection;
    this.tvStatusLength = tvStatusLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here since attachToRoot is false; the
    // returned view is the layout root itself, which bind needs.
    View root = inflater.inflate(R.layout.activity_change_status, parent, false);
    // With attachToParent true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeStatusBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.etCustomStatus;
      EditText etCustomStatus = ViewBindings.findChildViewById(rootView, id);
      if (etCustomStatus == null) {
        break missingId;
      }

      // Resource ids use underscores while fields are camelCase: R.id.ib_back feeds ibBack, and
      // likewise rl_no_connection, scroll_view and tv_no_connection; renaming an id in the layout
      // means changing its R.id reference here.
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerViewStatusList;
      RecyclerView recyclerViewStatusList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStatusList == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textSave;
      TextView textSave = ViewBindings.findChildViewById(rootView, id);
      if (textSave == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tvStatusLength;
      TextView tvStatusLength = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLength == null) {
        break missingId;
      }

      // The cast needs the bound view to be a ConstraintLayout, else ClassCastException after all
      // ten lookups have passed.
      return new ActivityChangeStatusBinding((ConstraintLayout) rootView, etCustomStatus, ibBack,
          name, recyclerViewStatusList, rlNoConnection, scrollView, textSave, toolbar,
          tvNoConnection, tvStatusLength);
    }
    // For example, with every view present except tvStatusLength, all nine earlier checks pass, id
    // ends as R.id.tvStatusLength, and the exception names that resource; when several are
    // missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
