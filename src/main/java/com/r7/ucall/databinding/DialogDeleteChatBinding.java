/*
 * Turns the delete-chat dialog layout into an object with typed references to its ConstraintLayout
 * root, two buttons and two text views. Both inflate overloads route through bind, which finds the
 * children by their camelCase ids in a fixed order. An instance is built only when all four are
 * present.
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

public final class DialogDeleteChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLeavePlusGroupName;

  /**
   * btnNegative and btnPositive share a type, and so do the two TextViews, so a swapped argument
   * still compiles and crosses the bindings. bind passes the arguments in this order.
   */
  private DialogDeleteChatBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnPositive, @NonNull TextView tvDescription,
      @NonNull TextView tvLeavePlusGroupName) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvDescription = tvDescription;
    this.tvLeavePlusGroupName = tvLeavePlusGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is separate, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteChatBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    // The order is btnNegative, btnPositive, tvDescription, tvLeavePlusGroupName. If btnPositive
    // and tvDescription are both absent, the block exits at the second lookup and the message
    // names btnPositive.
    missingId: {
      id = R.id.btnNegative;
      // The generic result is cast at assignment, so a non-Button under this id throws
      // ClassCastException rather than reaching the missing-view path.
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLeavePlusGroupName;
      TextView tvLeavePlusGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeavePlusGroupName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogDeleteChatBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          tvDescription, tvLeavePlusGroupName);
    }
    // The id from the failed lookup is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
