/*
 * Binds the item_status layout, a ConstraintLayout root with four required children, to typed
 * fields. Both inflate overloads end in bind. bind looks the children up by ID in order and
 * throws, naming the first absent one, rather than returning a partial binding.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final View viewStatusIndicator;

  private ItemStatusBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
      @NonNull ImageView imageSelect, @NonNull TextView textStatus,
      @NonNull View viewStatusIndicator) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.imageSelect = imageSelect;
    this.textStatus = textStatus;
    this.viewStatusIndicator = viewStatusIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The root is attached in the next step only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps straight to the throw with id left at the failed lookup. If textStatus were
    // missing, bottom_divider and imageSelect would already have matched and the message would
    // name textStatus.
    missingId: {
      id = R.id.bottom_divider;
      // Searches only below the root, and the result is cast to the declared type without a check,
      // so a mismatched view type throws ClassCastException.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.imageSelect;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.viewStatusIndicator;
      View viewStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusIndicator == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout throws ClassCastException after
      // all four lookups pass.
      return new ItemStatusBinding((ConstraintLayout) rootView, bottomDivider, imageSelect,
          textStatus, viewStatusIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
