/*
 * Wraps the activity_presentation layout, whose CoordinatorLayout root must contain a ViewPager
 * with the ID content. inflate builds the tree and calls bind, which looks that view up and either
 * stores it with the root or throws.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.r7.ucall.R;

public final class ActivityPresentationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Must be a ViewPager or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager content;

  private ActivityPresentationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewPager content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attachToParent is handled by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresentationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      ViewPager content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ActivityPresentationBinding((CoordinatorLayout) rootView, content);
    }
    // Reached only when content is absent; its full resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
