/*
 * Holds typed references to the views of the dialog_end_call layout: three dividers, plus an item
 * view, an icon and a text for each of the end and exit entries. The inflate overloads produce the
 * root view and hand it to bind. bind resolves the nine children by id in a fixed order and
 * constructs the holder only when every one is found. The root is kept privately and returned by
 * getRoot.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogEndCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatImageView endCallIcon;

  @NonNull
  public final View endCallItem;

  @NonNull
  public final TextView endCallText;

  @NonNull
  public final AppCompatImageView exitCallIcon;

  @NonNull
  public final View exitCallItem;

  @NonNull
  public final TextView exitCallText;

  private DialogEndCallBinding(@NonNull ConstraintLayout rootView, @NonNull View divider0,
      @NonNull View divider1, @NonNull View divider2, @NonNull AppCompatImageView endCallIcon,
      @NonNull View endCallItem, @NonNull TextView endCallText,
      @NonNull AppCompatImageView exitCallIcon, @NonNull View exitCallItem,
      @NonNull TextView exitCallText) {
    this.rootView = rootView;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.endCallIcon = endCallIcon;
    this.endCallItem = endCallItem;
    this.endCallText = endCallText;
    this.exitCallIcon = exitCallIcon;
    this.exitCallItem = exitCallItem;
    this.exitCallText = exitCallText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEndCallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEndCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is never forwarded to the inflater, so the returned view is the layout root rather
    // than parent, and that root is what bind must receive. When attachToParent is set, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_end_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEndCallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run in the listed order and stop at the first miss, so if both divider1 and
    // end_call_text are absent, only divider1 is reported.
    missingId: {
      id = R.id.divider0;
      // findChildViewById searches below rootView and yields null instead of throwing when the id
      // is absent, and that null is what triggers the break.
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.end_call_icon;
      AppCompatImageView endCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (endCallIcon == null) {
        break missingId;
      }

      id = R.id.end_call_item;
      View endCallItem = ViewBindings.findChildViewById(rootView, id);
      if (endCallItem == null) {
        break missingId;
      }

      id = R.id.end_call_text;
      TextView endCallText = ViewBindings.findChildViewById(rootView, id);
      if (endCallText == null) {
        break missingId;
      }

      id = R.id.exit_call_icon;
      AppCompatImageView exitCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (exitCallIcon == null) {
        break missingId;
      }

      id = R.id.exit_call_item;
      View exitCallItem = ViewBindings.findChildViewById(rootView, id);
      if (exitCallItem == null) {
        break missingId;
      }

      id = R.id.exit_call_text;
      TextView exitCallText = ViewBindings.findChildViewById(rootView, id);
      if (exitCallText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast then requires the root itself to be a
      // ConstraintLayout.
      return new DialogEndCallBinding((ConstraintLayout) rootView, divider0, divider1, divider2,
          endCallIcon, endCallItem, endCallText, exitCallIcon, exitCallItem, exitCallText);
    }
    // getResourceName turns the int id into its readable package:type/entry name, so a missing
    // divider0 gives a message ending in id/divider0 rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
