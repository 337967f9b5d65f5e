/*
 * Wraps one inflated two-button dialog view tree whose root is a RelativeLayout. It exposes the
 * card, an info LinearLayout, a title and text (both CustomTextView), and left and right
 * CustomButtons. bind looks up six children by id and then casts the root, and the private
 * constructor stores that one root object twice: privately for getRoot and in the public rootView
 * field.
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
import com.r7.ucall.widget.CustomButton;
import com.r7.ucall.widget.CustomTextView;

public final class DialogBasicTwoButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final CustomTextView infoText;

  @NonNull
  public final CustomTextView infoTitle;

  @NonNull
  public final CustomButton leftButton;

  /**
   * leftButton and rightButton are resolved separately and can be given their own listeners; bind
   * fails if either one is missing.
   */
  @NonNull
  public final CustomButton rightButton;

  /**
   * The same RelativeLayout instance as rootView_, so rootView and getRoot() are interchangeable
   * for instances made by bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  private DialogBasicTwoButtonBinding(@NonNull RelativeLayout rootView_,
      @NonNull CardView cardView, @NonNull LinearLayout infoLayout,
      @NonNull CustomTextView infoText, @NonNull CustomTextView infoTitle,
      @NonNull CustomButton leftButton, @NonNull CustomButton rightButton,
      @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.cardView = cardView;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.infoTitle = infoTitle;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the private copy, which is identical to the public rootView field.
    return rootView_;
  }

  @NonNull
  public static DialogBasicTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasicTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the root is attached solely by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_basic_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasicTwoButtonBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Six lookups in a fixed order, and the block ends on the first miss. If rightButton alone is
    // absent, the first five views resolve, id holds rightButton, and only that name appears in
    // the error.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.info_text;
      CustomTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.info_title;
      CustomTextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.leftButton;
      CustomButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      CustomButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // The cast runs after every lookup while id still holds rightButton, so a non-RelativeLayout
      // root throws ClassCastException, not the named-id error.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      // The cast root is passed as both the first and last arguments, which ties getRoot() and the
      // public rootView field to one object.
      return new DialogBasicTwoButtonBinding((RelativeLayout) rootView, cardView, infoLayout,
          infoText, infoTitle, leftButton, rightButton, rootView_);
    }
    // Only one name is reported per failure, the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
