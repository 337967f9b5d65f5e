/*
 * Binds the item_stream_config layout, a FrameLayout root holding an ImageButton and a
 * RadioButton, to typed fields. bind looks up btnMenu and then rb_select, throwing and naming
 * whichever is first missing. Otherwise the private constructor stores both with the root.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemStreamConfigBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final RadioButton rbSelect;

  private ItemStreamConfigBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnMenu,
      @NonNull RadioButton rbSelect) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.rbSelect = rbSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attachment follows only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_stream_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamConfigBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return. For example, if btnMenu were found but rb_select were not, id
    // would still be R.id.rb_select and the message would name it.
    missingId: {
      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.rb_select;
      RadioButton rbSelect = ViewBindings.findChildViewById(rootView, id);
      if (rbSelect == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new ItemStreamConfigBinding((FrameLayout) rootView, btnMenu, rbSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
