/*
 * Binds a message view and a separator of the item_attachment_broken_message layout under a
 * ConstraintLayout root. Inflation builds the layout detached, optionally adds it to a parent, and
 * passes it to bind. bind requires both children and throws naming the first one it cannot find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;

public final class ItemAttachmentBrokenMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final View vSeparator;

  private ItemAttachmentBrokenMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewNoUnderline tvMessage, @NonNull View vSeparator) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentBrokenMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentBrokenMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at this point; attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_attachment_broken_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentBrokenMessageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // tv_message is checked first, so it is the one named when both views are absent.
    missingId: {
      id = R.id.tv_message;
      TextViewNoUnderline tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.v_separator;
      // Typed as plain View, so any view class carrying this id satisfies the lookup.
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException after both
      // lookups succeed.
      return new ItemAttachmentBrokenMessageBinding((ConstraintLayout) rootView, tvMessage,
          vSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
