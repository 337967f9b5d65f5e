/*
 * Binds the dialog_multi_parameters layout, whose root is a RelativeLayout holding a CardView and
 * a LinearLayout. bind looks up those two children by id and reuses the root itself for
 * parentLayout. As a result, getRoot() and parentLayout refer to the same object.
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

public final class DialogMultiParametersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView content;

  @NonNull
  public final LinearLayout llInsideScrollViewChoose;

  /**
   * Same instance as rootView; it is set from the root in bind rather than looked up.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  private DialogMultiParametersBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView content, @NonNull LinearLayout llInsideScrollViewChoose,
      @NonNull RelativeLayout parentLayout) {
    this.rootView = rootView;
    this.content = content;
    this.llInsideScrollViewChoose = llInsideScrollViewChoose;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultiParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so parent only supplies layout params. The addView below
    // attaches the view when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_multi_parameters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiParametersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content;
      CardView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Checked after content, so when both views are missing the error names content.
      id = R.id.llInsideScrollViewChoose;
      LinearLayout llInsideScrollViewChoose = ViewBindings.findChildViewById(rootView, id);
      if (llInsideScrollViewChoose == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for, so it can never trigger the
      // missing-view exception. A root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      return new DialogMultiParametersBinding((RelativeLayout) rootView, content,
          llInsideScrollViewChoose, parentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
