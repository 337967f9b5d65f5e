/*
 * Binds the views of the two-button dialog layout to typed fields. Its inflate methods load the
 * layout, attach it only on request, and pass the root to bind. bind looks up six required
 * children by id in a fixed order and builds the holder only after every one is found. The first
 * missing view stops the search with a NullPointerException that names its id, and the root has to
 * be a RelativeLayout.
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

public final class MDialogCustomTwoButtonBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns this same object.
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
  public final CustomButton leftButton;

  @NonNull
  public final CustomButton rightButton;

  /**
   * Only bind calls this, after all six lookups succeed, so every field holds a found view and is
   * set once.
   */
  private MDialogCustomTwoButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull LinearLayout infoLayout,
      @NonNull CustomTextView infoText, @NonNull CustomTextView infoTitle,
      @NonNull CustomButton leftButton, @NonNull CustomButton rightButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.infoTitle = infoTitle;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDialogCustomTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDialogCustomTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false in every case, so the returned view is the layout root; parent, if
    // present, only supplies layout params.
    View root = inflater.inflate(R.layout._m_dialog_custom_two_button, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDialogCustomTwoButtonBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id so that, after a break, it identifies the missing view.
    int id;
    // Each missing view breaks out to the error path below. Example: if everything up to
    // leftButton is found but rightButton is not, id is R.id.rightButton at the break and the
    // message names it.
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

      // All six views were found; the root is cast to RelativeLayout, and this throws
      // ClassCastException for any other root type.
      return new MDialogCustomTwoButtonBinding((RelativeLayout) rootView, cardView, infoLayout,
          infoText, infoTitle, leftButton, rightButton);
    }
    // Turns the failing numeric id into its resource name so the exception message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
