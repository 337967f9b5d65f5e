/*
 * Wraps one inflated single-button dialog view tree whose root is a RelativeLayout. It exposes the
 * card, an info LinearLayout, a title and text (both CustomTextView) and one CustomButton. bind
 * looks up five children by id and then casts the root, and the private constructor stores that
 * same root object twice: once privately for getRoot and once in the public rootView field.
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

public final class DialogBasicOneButtonBinding implements ViewBinding {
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
  public final CustomButton oneButton;

  /**
   * Refers to the same RelativeLayout object as rootView_, so changes made through this field also
   * affect getRoot().
   */
  @NonNull
  public final RelativeLayout rootView;

  private DialogBasicOneButtonBinding(@NonNull RelativeLayout rootView_,
      @NonNull CardView cardView, @NonNull LinearLayout infoLayout,
      @NonNull CustomTextView infoText, @NonNull CustomTextView infoTitle,
      @NonNull CustomButton oneButton, @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.cardView = cardView;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.infoTitle = infoTitle;
    this.oneButton = oneButton;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the private copy; getRoot() == rootView holds for every instance built by bind.
    return rootView_;
  }

  @NonNull
  public static DialogBasicOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasicOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only sets layout params; attaching waits for addView, which needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_basic_one_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasicOneButtonBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Five lookups in order, and the first missing one ends the block. For example, if info_title
    // is absent, cardView, info_layout and info_text resolve, and the exception names info_title.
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

      id = R.id.oneButton;
      CustomButton oneButton = ViewBindings.findChildViewById(rootView, id);
      if (oneButton == null) {
        break missingId;
      }

      // The root is cast without a lookup while id still holds oneButton, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the named-id error.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      // The first and last arguments are both the cast root, which is what makes getRoot() and the
      // public rootView field the same object.
      return new DialogBasicOneButtonBinding((RelativeLayout) rootView, cardView, infoLayout,
          infoText, infoTitle, oneButton, rootView_);
    }
    // The resource name in the message is the first missing id in lookup order, not a list of
    // every missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
