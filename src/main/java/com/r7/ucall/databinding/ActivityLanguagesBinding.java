/*
 * Holds typed references to the views of the languages screen layout, resolved once so callers
 * read fields instead of searching the tree. Both inflate methods end in bind, which checks each
 * required child and passes them to the private constructor; a missing child stops binding with a
 * NullPointerException naming that resource.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityLanguagesBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind sets llContent to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvNoConnection;

  /**
   * Private, so bindings come only from bind after every reference has passed its null check; the
   * constructor only stores references.
   */
  private ActivityLanguagesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibBack,
      @NonNull LinearLayout llContent, @NonNull TextView name,
      @NonNull RelativeLayout rlNoConnection, @NonNull RecyclerView rvLanguages,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvNoConnection) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.llContent = llContent;
    this.name = name;
    this.rlNoConnection = rlNoConnection;
    this.rvLanguages = rvLanguages;
    this.toolbar = toolbar;
    this.tvNoConnection = tvNoConnection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent while returning the layout's own root, which bind needs; attaching happens afterwards
    // through addView only when requested.
    View root = inflater.inflate(R.layout.activity_languages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguagesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      // Not a lookup: findChildViewById searches only below rootView, so the root is taken by
      // cast, making llContent and getRoot the same LinearLayout; a root of another class throws
      // ClassCastException here.
      LinearLayout llContent = (LinearLayout) rootView;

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

      id = R.id.rv_languages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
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

      return new ActivityLanguagesBinding((LinearLayout) rootView, ibBack, llContent, name,
          rlNoConnection, rvLanguages, toolbar, tvNoConnection);
    }
    // Reached only through a break, with id still holding the absent view; e.g. if ib_back is
    // found but name is not, id is R.id.name and the message ends with that resource's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
