/*
 * Wraps the date separator list item in a typed object: inflate builds the view tree from
 * R.layout.item_message_date, then passes it to bind, which looks up the child text view and pairs
 * it with the root. The root RelativeLayout is also exposed as rlDateSeparator, so that field and
 * getRoot return the same object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomBoldTextView;

public final class ItemMessageDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBoldTextView dateSeparatorTV;

  @NonNull
  public final RelativeLayout rlDateSeparator;

  private ItemMessageDateBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBoldTextView dateSeparatorTV, @NonNull RelativeLayout rlDateSeparator) {
    this.rootView = rootView;
    this.dateSeparatorTV = dateSeparatorTV;
    this.rlDateSeparator = rlDateSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout params for the root, so a container that
    // adds this view later applies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params, and adding is done separately; parent must
    // be non-null whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_message_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.dateSeparatorTV;
      CustomBoldTextView dateSeparatorTV = ViewBindings.findChildViewById(rootView, id);
      if (dateSeparatorTV == null) {
        break missingId;
      }

      // The root carries this id itself, so it is taken by casting rather than by a child lookup;
      // a root that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout rlDateSeparator = (RelativeLayout) rootView;

      return new ItemMessageDateBinding((RelativeLayout) rootView, dateSeparatorTV,
          rlDateSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
