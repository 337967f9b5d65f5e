/*
 * Gives typed, final references to the views of the include_thread layout so callers do not repeat
 * id lookups. inflate builds the tree from the layout, can add it to a parent, and passes the root
 * to bind. bind searches below that root for each required child in a fixed order and stops at the
 * first one it cannot find. It constructs the binding only after every view is found, so an
 * instance always holds a complete set tied to one tree.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class IncludeThreadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcThread;

  @NonNull
  public final ImageView ivThread;

  @NonNull
  public final ProgressBar pbThread;

  @NonNull
  public final FrameLayout threadContainer;

  @NonNull
  public final ConstraintLayout threadContent;

  @NonNull
  public final View threadDivider;

  /**
   * This is the same object as rootView. bind casts the root instead of searching for it, because
   * findChildViewById only looks inside the root's children and never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout threadView;

  @NonNull
  public final TextView tvThread;

  private IncludeThreadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcThread,
      @NonNull ImageView ivThread, @NonNull ProgressBar pbThread,
      @NonNull FrameLayout threadContainer, @NonNull ConstraintLayout threadContent,
      @NonNull View threadDivider, @NonNull ConstraintLayout threadView,
      @NonNull TextView tvThread) {
    this.rootView = rootView;
    this.ivIcThread = ivIcThread;
    this.ivThread = ivThread;
    this.pbThread = pbThread;
    this.threadContainer = threadContainer;
    this.threadContent = threadContent;
    this.threadDivider = threadDivider;
    this.threadView = threadView;
    this.tvThread = tvThread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached, so the caller must add it wherever it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params that fit that container. Attachment is
    // forced off here and done below, so inflate returns the layout's own root, not parent.
    View root = inflater.inflate(R.layout.include_thread, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeThreadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run top to bottom, and the first null breaks past the return to the throw. For
    // example, if iv_thread is absent, id still holds R.id.iv_thread, pb_thread is never searched,
    // and the message names iv_thread.
    missingId: {
      id = R.id.iv_ic_thread;
      ImageView ivIcThread = ViewBindings.findChildViewById(rootView, id);
      if (ivIcThread == null) {
        break missingId;
      }

      id = R.id.iv_thread;
      ImageView ivThread = ViewBindings.findChildViewById(rootView, id);
      if (ivThread == null) {
        break missingId;
      }

      id = R.id.pb_thread;
      ProgressBar pbThread = ViewBindings.findChildViewById(rootView, id);
      if (pbThread == null) {
        break missingId;
      }

      id = R.id.thread_container;
      FrameLayout threadContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadContainer == null) {
        break missingId;
      }

      id = R.id.thread_content;
      ConstraintLayout threadContent = ViewBindings.findChildViewById(rootView, id);
      if (threadContent == null) {
        break missingId;
      }

      id = R.id.thread_divider;
      View threadDivider = ViewBindings.findChildViewById(rootView, id);
      if (threadDivider == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds R.id.thread_divider. A root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view error.
      ConstraintLayout threadView = (ConstraintLayout) rootView;

      id = R.id.tv_thread;
      TextView tvThread = ViewBindings.findChildViewById(rootView, id);
      if (tvThread == null) {
        break missingId;
      }

      return new IncludeThreadBinding((ConstraintLayout) rootView, ivIcThread, ivThread, pbThread,
          threadContainer, threadContent, threadDivider, threadView, tvThread);
    }
    // getResourceName turns the numeric id into its "package:type/name" form, so the message names
    // the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so a layout that no longer
    // matches this class fails at bind time, not at later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
