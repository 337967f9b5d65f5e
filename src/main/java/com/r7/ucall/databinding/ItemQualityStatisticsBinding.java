/*
 * Gives typed access to the views in the item_quality_statistics layout: a ConstraintLayout root
 * with a Guideline and two TextViews, a title and a value. inflate builds the tree, and bind
 * resolves the three children in order, throwing with the name of the first one absent. getRoot
 * returns the root for attaching to a container.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemQualityStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline extends View, so the same lookup and null check apply to it as to the text views.
   * The layout must keep a Guideline under this id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvStatisticsTitle;

  @NonNull
  public final TextView tvStatisticsValue;

  private ItemQualityStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView tvStatisticsTitle,
      @NonNull TextView tvStatisticsValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvStatisticsTitle = tvStatisticsTitle;
    this.tvStatisticsValue = tvStatisticsValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root's layout_* attributes produce no LayoutParams at inflation.
   */
  @NonNull
  public static ItemQualityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies LayoutParams during inflation. When attachToParent is true, parent must be
   * non-null, because addView is called on it directly.
   */
  @NonNull
  public static ItemQualityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quality_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves guideline, then tv_statistics_title, then tv_statistics_value. If the title is
   * missing, the value is never looked up and the message names tv_statistics_title.
   */
  @NonNull
  public static ItemQualityStatisticsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_statistics_title;
      TextView tvStatisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsTitle == null) {
        break missingId;
      }

      id = R.id.tv_statistics_value;
      TextView tvStatisticsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsValue == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a ConstraintLayout.
      return new ItemQualityStatisticsBinding((ConstraintLayout) rootView, guideline,
          tvStatisticsTitle, tvStatisticsValue);
    }
    // Maps the numeric id of the absent view to its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
