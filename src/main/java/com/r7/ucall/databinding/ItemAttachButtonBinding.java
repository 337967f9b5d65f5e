/*
 * Binds the icon and label of the item_attach_button layout, whose views are inflated straight
 * into a parent the caller supplies rather than under a root of their own. For that reason the
 * binding's root is the parent itself. bind looks up both children below whatever view it is given
 * and throws when either is absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemAttachButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivButtonIcon;

  @NonNull
  public final TextView tvButtonLabel;

  private ItemAttachButtonBinding(@NonNull View rootView, @NonNull ImageView ivButtonIcon,
      @NonNull TextView tvButtonLabel) {
    this.rootView = rootView;
    this.ivButtonIcon = ivButtonIcon;
    this.tvButtonLabel = tvButtonLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected explicitly because the layout has no standalone root; without a parent there is
    // nothing to inflate into or bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent adds the layout's views to parent, so bind
    // receives the parent, not a new root.
    inflater.inflate(R.layout.item_attach_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemAttachButtonBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // A missing icon is reported before the label is checked, since the block is left at the first
    // failed lookup.
    missingId: {
      id = R.id.iv_button_icon;
      ImageView ivButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonIcon == null) {
        break missingId;
      }

      id = R.id.tv_button_label;
      TextView tvButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonLabel == null) {
        break missingId;
      }

      return new ItemAttachButtonBinding(rootView, ivButtonIcon, tvButtonLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
