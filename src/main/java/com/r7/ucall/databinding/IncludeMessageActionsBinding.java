/*
 * Binds the include_message_actions layout, a FrameLayout root holding one required ImageButton,
 * and exposes that button as ibGotoMessage. The inflate overloads create the layout and pass its
 * root to bind, which throws a NullPointerException naming the id if the button is absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class IncludeMessageActionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ibGotoMessage;

  private IncludeMessageActionsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton ibGotoMessage) {
    this.rootView = rootView;
    this.ibGotoMessage = ibGotoMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMessageActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, the same as calling the three-argument form with
    // null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMessageActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_message_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMessageActionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // With a single lookup, the throw is reached only when ib_goto_message is missing.
    missingId: {
      id = R.id.ib_goto_message;
      ImageButton ibGotoMessage = ViewBindings.findChildViewById(rootView, id);
      if (ibGotoMessage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type gives a
      // ClassCastException here.
      return new IncludeMessageActionsBinding((FrameLayout) rootView, ibGotoMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
