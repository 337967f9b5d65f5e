/*
 * Wraps an inflated incoming-call layout and holds typed references to fifteen of its views, so
 * callers reach them as fields instead of looking them up by id. Both inflate overloads end in
 * bind, and bind can also be called on a view that was inflated elsewhere. bind looks up every
 * required view under the root and builds the binding only when all of them are found. If any
 * lookup comes back null, it throws a NullPointerException that names the first missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.SwipeLeftActionView;
import com.r7.ucall.widget.SwipeRightActionView;

public final class ActivityCallIncomingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout; it
   * is the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callStatus;

  @NonNull
  public final LinearLayout connection;

  /**
   * Typed as the app's SwipeRightActionView, so the layout must put that class (or a subclass) at
   * iv_accept, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwipeRightActionView ivAccept;

  @NonNull
  public final ImageView ivAva;

  /**
   * Like ivAccept, this requires the layout's view at iv_cancel to be a SwipeLeftActionView.
   */
  @NonNull
  public final SwipeLeftActionView ivCancel;

  @NonNull
  public final Guideline leftGuidline;

  @NonNull
  public final Guideline leftGuidlineButtons;

  @NonNull
  public final ProgressBar pbSwipeLeft;

  @NonNull
  public final ProgressBar pbSwipeLeftSecond;

  @NonNull
  public final ProgressBar pbSwipeRight;

  @NonNull
  public final ProgressBar pbSwipeRightSecond;

  @NonNull
  public final Guideline rightGuidline;

  @NonNull
  public final Guideline rightGuidlineButtons;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so whatever view class the layout uses at this id is accepted.
   */
  @NonNull
  public final View viewBorderHolderForAnimate1;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned non-null; each public field is therefore set on any binding a caller
   * holds.
   */
  private ActivityCallIncomingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callStatus, @NonNull LinearLayout connection,
      @NonNull SwipeRightActionView ivAccept, @NonNull ImageView ivAva,
      @NonNull SwipeLeftActionView ivCancel, @NonNull Guideline leftGuidline,
      @NonNull Guideline leftGuidlineButtons, @NonNull ProgressBar pbSwipeLeft,
      @NonNull ProgressBar pbSwipeLeftSecond, @NonNull ProgressBar pbSwipeRight,
      @NonNull ProgressBar pbSwipeRightSecond, @NonNull Guideline rightGuidline,
      @NonNull Guideline rightGuidlineButtons, @NonNull TextView tvTitle,
      @NonNull View viewBorderHolderForAnimate1) {
    this.rootView = rootView;
    this.callStatus = callStatus;
    this.connection = connection;
    this.ivAccept = ivAccept;
    this.ivAva = ivAva;
    this.ivCancel = ivCancel;
    this.leftGuidline = leftGuidline;
    this.leftGuidlineButtons = leftGuidlineButtons;
    this.pbSwipeLeft = pbSwipeLeft;
    this.pbSwipeLeftSecond = pbSwipeLeftSecond;
    this.pbSwipeRight = pbSwipeRight;
    this.pbSwipeRightSecond = pbSwipeRightSecond;
    this.rightGuidline = rightGuidline;
    this.rightGuidlineButtons = rightGuidlineButtons;
    this.tvTitle = tvTitle;
    this.viewBorderHolderForAnimate1 = viewBorderHolderForAnimate1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, because addView below is
   * then called on it directly.
   */
  @NonNull
  public static ActivityCallIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent but told not to attach, so it can build the root's layout
    // params for that parent and still return the layout's own root instead of parent. Attaching
    // happens by hand afterwards, which keeps bind working on the real root.
    View root = inflater.inflate(R.layout.activity_call_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any view whose subtree holds the activity_call_incoming ids, not only for views
   * produced by inflate.
   */
  @NonNull
  public static ActivityCallIncomingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw only when a view is missing; later lookups are then never tried.
    missingId: {
      id = R.id.callStatus;
      TextView callStatus = ViewBindings.findChildViewById(rootView, id);
      if (callStatus == null) {
        break missingId;
      }

      id = R.id.connection;
      LinearLayout connection = ViewBindings.findChildViewById(rootView, id);
      if (connection == null) {
        break missingId;
      }

      id = R.id.iv_accept;
      SwipeRightActionView ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.iv_ava;
      ImageView ivAva = ViewBindings.findChildViewById(rootView, id);
      if (ivAva == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      SwipeLeftActionView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.left_guidline;
      Guideline leftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidline == null) {
        break missingId;
      }

      id = R.id.left_guidline_buttons;
      Guideline leftGuidlineButtons = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidlineButtons == null) {
        break missingId;
      }

      id = R.id.pbSwipeLeft;
      ProgressBar pbSwipeLeft = ViewBindings.findChildViewById(rootView, id);
      if (pbSwipeLeft == null) {
        break missingId;
      }

      id = R.id.pbSwipeLeftSecond;
      ProgressBar pbSwipeLeftSecond = ViewBindings.findChildViewById(rootView, id);
      if (pbSwipeLeftSecond == null) {
        break missingId;
      }

      id = R.id.pbSwipeRight;
      ProgressBar pbSwipeRight = ViewBindings.findChildViewById(rootView, id);
      if (pbSwipeRight == null) {
        break missingId;
      }

      id = R.id.pbSwipeRightSecond;
      ProgressBar pbSwipeRightSecond = ViewBindings.findChildViewById(rootView, id);
      if (pbSwipeRightSecond == null) {
        break missingId;
      }

      id = R.id.right_guidline;
      Guideline rightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuidline == null) {
        break missingId;
      }

      id = R.id.right_guidline_buttons;
      Guideline rightGuidlineButtons = ViewBindings.findChildViewById(rootView, id);
      if (rightGuidlineButtons == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBorderHolderForAnimate1;
      View viewBorderHolderForAnimate1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBorderHolderForAnimate1 == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException rather than with the missing-view
      // message.
      return new ActivityCallIncomingBinding((ConstraintLayout) rootView, callStatus, connection,
          ivAccept, ivAva, ivCancel, leftGuidline, leftGuidlineButtons, pbSwipeLeft,
          pbSwipeLeftSecond, pbSwipeRight, pbSwipeRightSecond, rightGuidline, rightGuidlineButtons,
          tvTitle, viewBorderHolderForAnimate1);
    }
    // id still holds the lookup that failed. For example, if iv_cancel is absent, the exception
    // message ends in "id/iv_cancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
