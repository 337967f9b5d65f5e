/*
 * Binds the changelog layout. inflate builds the tree from R.layout.activity_changelog and passes
 * it to bind, which finds eight child views by id and hands them with the ConstraintLayout root to
 * the private constructor. A binding exists only if all eight are found; otherwise bind throws,
 * naming the first missing id. The RecyclerView rvVersions, tvVersionName and the toolbar parts
 * are reached through the public fields.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityChangelogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider9;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RecyclerView rvVersions;

  /**
   * A RelativeLayout here, while the change-status binding types its toolbar as ConstraintLayout,
   * so code shared between the two screens cannot rely on one toolbar type.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvVersionName;

  private ActivityChangelogBinding(@NonNull ConstraintLayout rootView, @NonNull View divider9,
      @NonNull ImageButton ibBack, @NonNull TextView name, @NonNull RelativeLayout rlNoConnection,
      @NonNull RecyclerView rvVersions, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvNoConnection, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.divider9 = divider9;
    this.ibBack = ibBack;
    this.name = name;
    this.rlNoConnection = rlNoConnection;
    this.rvVersions = rvVersions;
    this.toolbar = toolbar;
    this.tvNoConnection = tvNoConnection;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangelogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangelogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used only for layout params; attaching happens below so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.activity_changelog, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangelogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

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

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rv_versions;
      RecyclerView rvVersions = ViewBindings.findChildViewById(rootView, id);
      if (rvVersions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; other root types give
      // ClassCastException.
      return new ActivityChangelogBinding((ConstraintLayout) rootView, divider9, ibBack, name,
          rlNoConnection, rvVersions, toolbar, tvNoConnection, tvVersionName);
    }
    // Example: if rv_versions is absent, divider9 through rlNoConnection pass, id holds
    // R.id.rv_versions at the break, and the message carries that resource name; toolbar and later
    // views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
