/*
 * Binds the dialog_change_information layout: a ConstraintLayout root holding one EditText, two
 * Buttons and a TextView. inflate builds the tree, attaches it to parent if asked, then calls
 * bind. bind finds the four views by id in a fixed order and either builds the binding or throws,
 * naming the first id it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogChangeInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field holds the view itself, so its text is read live from the EditText; the binding keeps
   * no snapshot of the contents.
   */
  @NonNull
  public final EditText etCurrentPassword;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView tvTitleChangePassword;

  private DialogChangeInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etCurrentPassword, @NonNull Button leftButton, @NonNull Button rightButton,
      @NonNull TextView tvTitleChangePassword) {
    this.rootView = rootView;
    this.etCurrentPassword = etCurrentPassword;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.tvTitleChangePassword = tvTitleChangePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached below when requested. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups run in the order etCurrentPassword, leftButton, rightButton,
   * tvTitleChangePassword. If both buttons are absent, only leftButton is reported, because it is
   * checked first.
   */
  @NonNull
  public static DialogChangeInformationBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.etCurrentPassword;
      EditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.leftButton;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.tvTitleChangePassword;
      TextView tvTitleChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleChangePassword == null) {
        break missingId;
      }

      return new DialogChangeInformationBinding((ConstraintLayout) rootView, etCurrentPassword,
          leftButton, rightButton, tvTitleChangePassword);
    }
    // Reports the id's full resource name in a NullPointerException. Any attachment to parent
    // already done by inflate stays in place.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
