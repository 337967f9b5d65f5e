/*
 * Binds the include_reactions layout, a LinearLayout whose one looked-up child is a RecyclerView.
 * inflate creates the layout and hands it to bind. bind casts the root, finds rv_reactions, and
 * throws a NullPointerException naming that id if it is absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class IncludeReactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; both this field and getRoot give the layout root.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final RecyclerView rvReactions;

  private IncludeReactionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentView, @NonNull RecyclerView rvReactions) {
    this.rootView = rootView;
    this.parentView = parentView;
    this.rvReactions = rvReactions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeReactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeReactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_reactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeReactionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // This cast runs before any id is assigned and needs no id. A root of another type fails
      // here with ClassCastException, and id is only read after a break, which always follows an
      // assignment.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.rv_reactions;
      RecyclerView rvReactions = ViewBindings.findChildViewById(rootView, id);
      if (rvReactions == null) {
        break missingId;
      }

      // The root is cast again for the private field, so rootView and parentView refer to one
      // object.
      return new IncludeReactionsBinding((LinearLayout) rootView, parentView, rvReactions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
