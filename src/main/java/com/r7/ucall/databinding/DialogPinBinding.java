/*
 * Holds typed references to the views of a PIN entry layout: ten digit keys, back and delete keys,
 * four pin indicator views each paired with a text view, a label, and the entry containers. Both
 * inflate overloads build the layout and pass its root to bind. bind looks up each child by
 * resource id and stops at the first required view it cannot find, or otherwise hands all of them
 * to the private constructor. The three PercentRelativeLayout fields are the only ones that may be
 * null; every other field is set once an instance exists.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class DialogPinBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind also stores this same object
   * in parentLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView backTV;

  @NonNull
  public final CustomTextView deleteTv;

  @NonNull
  public final CustomTextView eightTV;

  /**
   * Null when the layout in use has no view with this id, because bind never fails over it, so
   * callers must check it before use.
   */
  @Nullable
  public final PercentRelativeLayout firstPercent;

  @NonNull
  public final View firstPin;

  @NonNull
  public final CustomTextView firstPinTv;

  @NonNull
  public final CustomTextView fiveTV;

  @NonNull
  public final CustomTextView fourTV;

  @NonNull
  public final View fourthPin;

  @NonNull
  public final CustomTextView fourthPinTv;

  @NonNull
  public final LinearLayout llEnterArea;

  @NonNull
  public final CustomTextView nineTV;

  @NonNull
  public final CustomTextView oneTV;

  /**
   * Not found by a child lookup: bind casts the root itself into this field, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout rlEnterArea;

  @Nullable
  public final PercentRelativeLayout secondPercent;

  @NonNull
  public final View secondPin;

  @NonNull
  public final CustomTextView secondPinTv;

  @NonNull
  public final CustomTextView sevenTV;

  @NonNull
  public final CustomTextView sixTV;

  @Nullable
  public final PercentRelativeLayout thirdPercent;

  @NonNull
  public final View thirdPin;

  @NonNull
  public final CustomTextView thirdPinTv;

  @NonNull
  public final CustomTextView threeTV;

  @NonNull
  public final CustomTextView tvEnterPasscodeLabel;

  @NonNull
  public final CustomTextView twoTV;

  @NonNull
  public final CustomTextView zeroTV;

  /**
   * Private, so instances come only from bind, which has already checked every argument not marked
   * nullable; the constructor only stores them.
   */
  private DialogPinBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView backTV,
      @NonNull CustomTextView deleteTv, @NonNull CustomTextView eightTV,
      @Nullable PercentRelativeLayout firstPercent, @NonNull View firstPin,
      @NonNull CustomTextView firstPinTv, @NonNull CustomTextView fiveTV,
      @NonNull CustomTextView fourTV, @NonNull View fourthPin, @NonNull CustomTextView fourthPinTv,
      @NonNull LinearLayout llEnterArea, @NonNull CustomTextView nineTV,
      @NonNull CustomTextView oneTV, @NonNull RelativeLayout parentLayout,
      @NonNull RelativeLayout rlEnterArea, @Nullable PercentRelativeLayout secondPercent,
      @NonNull View secondPin, @NonNull CustomTextView secondPinTv,
      @NonNull CustomTextView sevenTV, @NonNull CustomTextView sixTV,
      @Nullable PercentRelativeLayout thirdPercent, @NonNull View thirdPin,
      @NonNull CustomTextView thirdPinTv, @NonNull CustomTextView threeTV,
      @NonNull CustomTextView tvEnterPasscodeLabel, @NonNull CustomTextView twoTV,
      @NonNull CustomTextView zeroTV) {
    this.rootView = rootView;
    this.backTV = backTV;
    this.deleteTv = deleteTv;
    this.eightTV = eightTV;
    this.firstPercent = firstPercent;
    this.firstPin = firstPin;
    this.firstPinTv = firstPinTv;
    this.fiveTV = fiveTV;
    this.fourTV = fourTV;
    this.fourthPin = fourthPin;
    this.fourthPinTv = fourthPinTv;
    this.llEnterArea = llEnterArea;
    this.nineTV = nineTV;
    this.oneTV = oneTV;
    this.parentLayout = parentLayout;
    this.rlEnterArea = rlEnterArea;
    this.secondPercent = secondPercent;
    this.secondPin = secondPin;
    this.secondPinTv = secondPinTv;
    this.sevenTV = sevenTV;
    this.sixTV = sixTV;
    this.thirdPercent = thirdPercent;
    this.thirdPin = thirdPin;
    this.thirdPinTv = thirdPinTv;
    this.threeTV = threeTV;
    this.tvEnterPasscodeLabel = tvEnterPasscodeLabel;
    this.twoTV = twoTV;
    this.zeroTV = zeroTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachment
    // happens separately below, so bind always receives the layout's own root rather than the
    // parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.dialog_pin, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPinBinding bind(@NonNull View rootView) {
    // Set before every required lookup, so when the block is left early it still holds the id that
    // was not found, which the error message below uses.
    int id;
    // Labeled block: any break skips the constructor call and falls through to the single throw at
    // the end, so every required view shares one error path.
    missingId: {
      id = R.id.backTV;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has the id.
      CustomTextView backTV = ViewBindings.findChildViewById(rootView, id);
      // Checks run in a fixed order and stop at the first miss: if both deleteTv and zeroTV were
      // absent, the exception would name only deleteTv.
      if (backTV == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      CustomTextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.eightTV;
      CustomTextView eightTV = ViewBindings.findChildViewById(rootView, id);
      if (eightTV == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      PercentRelativeLayout firstPercent = ViewBindings.findChildViewById(rootView,
          R.id.firstPercent);

      id = R.id.firstPin;
      View firstPin = ViewBindings.findChildViewById(rootView, id);
      if (firstPin == null) {
        break missingId;
      }

      id = R.id.firstPinTv;
      CustomTextView firstPinTv = ViewBindings.findChildViewById(rootView, id);
      if (firstPinTv == null) {
        break missingId;
      }

      id = R.id.fiveTV;
      CustomTextView fiveTV = ViewBindings.findChildViewById(rootView, id);
      if (fiveTV == null) {
        break missingId;
      }

      id = R.id.fourTV;
      CustomTextView fourTV = ViewBindings.findChildViewById(rootView, id);
      if (fourTV == null) {
        break missingId;
      }

      id = R.id.fourthPin;
      View fourthPin = ViewBindings.findChildViewById(rootView, id);
      if (fourthPin == null) {
        break missingId;
      }

      id = R.id.fourthPinTv;
      CustomTextView fourthPinTv = ViewBindings.findChildViewById(rootView, id);
      if (fourthPinTv == null) {
        break missingId;
      }

      id = R.id.llEnterArea;
      LinearLayout llEnterArea = ViewBindings.findChildViewById(rootView, id);
      if (llEnterArea == null) {
        break missingId;
      }

      id = R.id.nineTV;
      CustomTextView nineTV = ViewBindings.findChildViewById(rootView, id);
      if (nineTV == null) {
        break missingId;
      }

      id = R.id.oneTV;
      CustomTextView oneTV = ViewBindings.findChildViewById(rootView, id);
      if (oneTV == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, because the child search never matches
      // the root itself; a root that is not a RelativeLayout throws ClassCastException here,
      // before any later lookup runs.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.rlEnterArea;
      RelativeLayout rlEnterArea = ViewBindings.findChildViewById(rootView, id);
      if (rlEnterArea == null) {
        break missingId;
      }

      // Like firstPercent, id is not updated and null is not checked, since a miss here never
      // leads to the throw.
      PercentRelativeLayout secondPercent = ViewBindings.findChildViewById(rootView,
          R.id.secondPercent);

      id = R.id.secondPin;
      View secondPin = ViewBindings.findChildViewById(rootView, id);
      if (secondPin == null) {
        break missingId;
      }

      id = R.id.secondPinTv;
      CustomTextView secondPinTv = ViewBindings.findChildViewById(rootView, id);
      if (secondPinTv == null) {
        break missingId;
      }

      id = R.id.sevenTV;
      CustomTextView sevenTV = ViewBindings.findChildViewById(rootView, id);
      if (sevenTV == null) {
        break missingId;
      }

      id = R.id.sixTV;
      CustomTextView sixTV = ViewBindings.findChildViewById(rootView, id);
      if (sixTV == null) {
        break missingId;
      }

      // A missing view here leaves thirdPercent null without stopping the remaining lookups.
      PercentRelativeLayout thirdPercent = ViewBindings.findChildViewById(rootView,
          R.id.thirdPercent);

      id = R.id.thirdPin;
      View thirdPin = ViewBindings.findChildViewById(rootView, id);
      if (thirdPin == null) {
        break missingId;
      }

      id = R.id.thirdPinTv;
      CustomTextView thirdPinTv = ViewBindings.findChildViewById(rootView, id);
      if (thirdPinTv == null) {
        break missingId;
      }

      id = R.id.threeTV;
      CustomTextView threeTV = ViewBindings.findChildViewById(rootView, id);
      if (threeTV == null) {
        break missingId;
      }

      id = R.id.tvEnterPasscodeLabel;
      CustomTextView tvEnterPasscodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterPasscodeLabel == null) {
        break missingId;
      }

      id = R.id.twoTV;
      CustomTextView twoTV = ViewBindings.findChildViewById(rootView, id);
      if (twoTV == null) {
        break missingId;
      }

      id = R.id.zeroTV;
      CustomTextView zeroTV = ViewBindings.findChildViewById(rootView, id);
      if (zeroTV == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the root is cast again for the private
      // root field.
      return new DialogPinBinding((RelativeLayout) rootView, backTV, deleteTv, eightTV, firstPercent,
          firstPin, firstPinTv, fiveTV, fourTV, fourthPin, fourthPinTv, llEnterArea, nineTV, oneTV,
          parentLayout, rlEnterArea, secondPercent, secondPin, secondPinTv, sevenTV, sixTV,
          thirdPercent, thirdPin, thirdPinTv, threeTV, tvEnterPasscodeLabel, twoTV, zeroTV);
    }
    // getResourceName turns the numeric id into its full resource name for the message, for
    // example one ending in id/zeroTV; for an id the resources do not know, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned, so callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
