/*
 * Wraps one inflated progress-dialog view tree with a RelativeLayout root and a single required
 * child, the loadingPanel RelativeLayout. inflate builds the tree, and bind checks for that child
 * before the private constructor stores it alongside the root.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogBasicProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A separate child of the root that bind finds by id, so it is never the root object itself.
   */
  @NonNull
  public final RelativeLayout loadingPanel;

  private DialogBasicProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingPanel) {
    this.rootView = rootView;
    this.loadingPanel = loadingPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBasicProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasicProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params here; attaching happens through addView and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_basic_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasicProgressBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing view can be reported by name.
    int id;
    // With one lookup, the only way to reach the throw is a missing loadingPanel, so the error
    // always names that id.
    missingId: {
      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      // The root is cast only after loadingPanel is found; a root of another type raises
      // ClassCastException here.
      return new DialogBasicProgressBinding((RelativeLayout) rootView, loadingPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
