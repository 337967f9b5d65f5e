/*
 * Binds the views of the one-button dialog layout to typed fields. inflate loads the layout,
 * attaches it only if asked, and hands the root to bind. bind finds five required children by id
 * in order and returns a holder only when all are present. If any lookup finds nothing, it throws
 * a NullPointerException carrying the resource name of the first missing id.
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

public final class MDialogCustomOneButtonBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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
   * Private, so instances are made only by bind once all five views are found; each field is
   * final.
   */
  private MDialogCustomOneButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull LinearLayout infoLayout,
      @NonNull CustomTextView infoText, @NonNull CustomTextView infoTitle,
      @NonNull CustomButton oneButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.infoTitle = infoTitle;
    this.oneButton = oneButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDialogCustomOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDialogCustomOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so root is always the layout's own top view; a given parent
    // only provides layout params.
    View root = inflater.inflate(R.layout._m_dialog_custom_one_button, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true makes this line throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDialogCustomOneButtonBinding bind(@NonNull View rootView) {
    // Remembers which id is being looked up, so a break leaves it pointing at the missing view.
    int id;
    // The lookups below run in order and the first null exits to the error path. If cardView,
    // infoLayout and infoText exist but infoTitle does not, id is R.id.info_title and oneButton is
    // never searched.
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

      // Reached only when all five lookups succeed; this cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new MDialogCustomOneButtonBinding((RelativeLayout) rootView, cardView, infoLayout,
          infoText, infoTitle, oneButton);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
