/*
 * Binds the reading-details screen, where a TabLayout and a ViewPager2 sit under a back button.
 * inflate creates the tree and bind fetches the three children by ID. bind returns a binding only
 * if all three are found; otherwise it throws with the name of the first missing one. Only the
 * lookup happens here; nothing connects the tabs to the pager.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.r7.ucall.R;

/**
 * Binding for R.layout.activity_details_of_reading with a ConstraintLayout root: the back button, the tabs of readers and reactions and their pager.
 */
public final class ActivityDetailsOfReadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Private, so every instance has passed the lookups in bind.
   */
  private ActivityDetailsOfReadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibBack,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailsOfReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsOfReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; when attachToParent is true it is added on the
    // next line, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_details_of_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsOfReadingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labelled block with id still naming that view, which skips
    // the constructor call.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Looked up last, so it is reported only when ib_back and tab_layout were both found.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // rootView is cast only here, so a layout whose root is not a ConstraintLayout fails with
      // ClassCastException after all three lookups have succeeded.
      return new ActivityDetailsOfReadingBinding((ConstraintLayout) rootView, ibBack, tabLayout, pager);
    }
    // The int ID becomes its full resource name, e.g. a missing pager is reported by its
    // package:id/pager form.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so no caller is forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
