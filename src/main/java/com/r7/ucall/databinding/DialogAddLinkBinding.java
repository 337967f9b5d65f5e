/*
 * Wraps one inflated add-link dialog view tree whose root is a ConstraintLayout. It exposes two
 * Material text input fields, an error text, a title, and the add and cancel buttons along with
 * the LinearLayout that holds them. inflate builds the tree and passes it to bind. bind requires
 * all seven children by id before the private constructor stores them, so callers can read any
 * field without a null check.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.r7.ucall.R;

public final class DialogAddLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView dialogTitle;

  /**
   * A Material TextInputEditText, so its content is read through getText() like any EditText.
   */
  @NonNull
  public final TextInputEditText etLink;

  @NonNull
  public final TextInputEditText etText;

  /**
   * Required like every other field: bind throws if the layout lacks tv_error, even though its
   * text may be shown only on demand.
   */
  @NonNull
  public final TextView tvError;

  private DialogAddLinkBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonCancel, @NonNull LinearLayout buttonLayout,
      @NonNull TextView dialogTitle, @NonNull TextInputEditText etLink,
      @NonNull TextInputEditText etText, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonLayout = buttonLayout;
    this.dialogTitle = dialogTitle;
    this.etLink = etLink;
    this.etText = etText;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point; the root joins parent only through the
    // addView call, which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_add_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddLinkBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Seven lookups in order from button_add to tv_error, each ending the block on its first miss.
    // If only et_text is absent, the first five views resolve, id holds et_text, and the exception
    // names it.
    missingId: {
      id = R.id.button_add;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_layout;
      // buttonLayout is looked up by id and not taken from any button's parent, so the layout must
      // give that LinearLayout its own id.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.et_link;
      TextInputEditText etLink = ViewBindings.findChildViewById(rootView, id);
      if (etLink == null) {
        break missingId;
      }

      id = R.id.et_text;
      TextInputEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout passes every id check
      // and then fails with ClassCastException.
      return new DialogAddLinkBinding((ConstraintLayout) rootView, buttonAdd, buttonCancel,
          buttonLayout, dialogTitle, etLink, etText, tvError);
    }
    // The message joins a fixed prefix with the resource name, giving text that ends in id/et_text
    // for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
