/*
 * Turns the custom dialog layout into an object with typed references to its RelativeLayout root,
 * a CardView, a LinearLayout, a bold title view and a separator View. bind looks up four of the
 * children by id. parentLayout is the root itself, cast instead of looked up, so it can never be
 * the missing view. Both inflate overloads end in bind.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomBoldTextView;

public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView content;

  @NonNull
  public final LinearLayout llInsideScrollViewChoose;

  /**
   * The same object that getRoot returns, exposed under a second name; it has no id lookup of its
   * own.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  /**
   * The lookup result is cast to CustomBoldTextView at assignment, so the view with the title id
   * must be that class or bind throws ClassCastException.
   */
  @NonNull
  public final CustomBoldTextView title;

  /**
   * Typed as plain View, so any view class with the titleLine id is accepted.
   */
  @NonNull
  public final View titleLine;

  private DialogCustomBinding(@NonNull RelativeLayout rootView, @NonNull CardView content,
      @NonNull LinearLayout llInsideScrollViewChoose, @NonNull RelativeLayout parentLayout,
      @NonNull CustomBoldTextView title, @NonNull View titleLine) {
    this.rootView = rootView;
    this.content = content;
    this.llInsideScrollViewChoose = llInsideScrollViewChoose;
    this.parentLayout = parentLayout;
    this.title = title;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    // Lookups run as content, llInsideScrollViewChoose, title, titleLine. If content and title are
    // both absent, the message names content.
    missingId: {
      id = R.id.content;
      CardView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.llInsideScrollViewChoose;
      LinearLayout llInsideScrollViewChoose = ViewBindings.findChildViewById(rootView, id);
      if (llInsideScrollViewChoose == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root that is not a RelativeLayout
      // throws ClassCastException here even when every child exists.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.title;
      CustomBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving getRoot and parentLayout the same view.
      return new DialogCustomBinding((RelativeLayout) rootView, content, llInsideScrollViewChoose,
          parentLayout, title, titleLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
