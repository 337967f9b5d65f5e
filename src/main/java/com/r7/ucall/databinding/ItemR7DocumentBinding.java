/*
 * Gives typed access to the views in a document item layout: a ConstraintLayout root with a
 * Guideline, an image view and a name text view. Both inflate overloads end in bind, which finds
 * the three children by id in order and throws naming the first missing one. The private
 * constructor stores what bind found.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemR7DocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivDoc;

  @NonNull
  public final TextView tvName;

  /**
   * Takes references that bind has already checked for null; it does no lookups of its own.
   */
  private ItemR7DocumentBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivDoc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivDoc = ivDoc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemR7DocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes LayoutParams during inflation. Attaching requires a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static ItemR7DocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_r7_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up guideline, iv_doc and tv_name in that order. A missing iv_doc stops the search before
   * tv_name and is the id reported.
   */
  @NonNull
  public static ItemR7DocumentBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_doc;
      ImageView ivDoc = ViewBindings.findChildViewById(rootView, id);
      if (ivDoc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all three children were found. The cast requires a ConstraintLayout
      // root.
      return new ItemR7DocumentBinding((ConstraintLayout) rootView, guideline, ivDoc, tvName);
    }
    // Turns the numeric id of the first absent view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
