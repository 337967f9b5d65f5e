/*
 * Binds the sheet_task_create layout's ConstraintLayout root to ten typed child references. These
 * cover a create button, date and executor text fields with their TextInputLayout wrappers, a
 * switch and a RelativeLayout, a table, an ID label and a title. Both inflate overloads end in
 * bind, which resolves the children in a fixed order and fails on the first absent one, so a
 * returned binding never holds a null field. The fields are final and set once in the private
 * constructor, so each binding stays tied to the single view tree it was built from.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class SheetTaskCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etExecutor;

  /**
   * A plain TextView, unlike etDate and etExecutor, which are TextInputEditText; it exposes no
   * editing API beyond TextView's.
   */
  @NonNull
  public final TextView etId;

  @NonNull
  public final RelativeLayout rlHasdate;

  @NonNull
  public final SwitchCompat scHasdate;

  /**
   * A separate view from etDate. Material hint, error and icon settings belong on this
   * TextInputLayout, while the entered text is read from etDate; tilExecutor and etExecutor split
   * the same way.
   */
  @NonNull
  public final TextInputLayout tilDate;

  @NonNull
  public final TextInputLayout tilExecutor;

  @NonNull
  public final TableLayout tlMessages;

  @NonNull
  public final TextView tvTitle;

  private SheetTaskCreateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate,
      @NonNull TextInputEditText etDate, @NonNull TextInputEditText etExecutor,
      @NonNull TextView etId, @NonNull RelativeLayout rlHasdate, @NonNull SwitchCompat scHasdate,
      @NonNull TextInputLayout tilDate, @NonNull TextInputLayout tilExecutor,
      @NonNull TableLayout tlMessages, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.etDate = etDate;
    this.etExecutor = etExecutor;
    this.etId = etId;
    this.rlHasdate = rlHasdate;
    this.scHasdate = scHasdate;
    this.tilDate = tilDate;
    this.tilExecutor = tilExecutor;
    this.tlMessages = tlMessages;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetTaskCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root can't be resolved against a container, so its
    // layout params stay unset until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetTaskCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than the parent, which bind
    // needs for its ConstraintLayout cast.
    View root = inflater.inflate(R.layout.sheet_task_create, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetTaskCreateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This lookup order decides which ID the exception names when several views are absent:
      // btn_create is checked first and tv_title last.
      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_executor;
      TextInputEditText etExecutor = ViewBindings.findChildViewById(rootView, id);
      if (etExecutor == null) {
        break missingId;
      }

      id = R.id.et_id;
      TextView etId = ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.rl_hasdate;
      RelativeLayout rlHasdate = ViewBindings.findChildViewById(rootView, id);
      if (rlHasdate == null) {
        break missingId;
      }

      id = R.id.sc_hasdate;
      SwitchCompat scHasdate = ViewBindings.findChildViewById(rootView, id);
      if (scHasdate == null) {
        break missingId;
      }

      id = R.id.til_date;
      TextInputLayout tilDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDate == null) {
        break missingId;
      }

      id = R.id.til_executor;
      TextInputLayout tilExecutor = ViewBindings.findChildViewById(rootView, id);
      if (tilExecutor == null) {
        break missingId;
      }

      id = R.id.tl_messages;
      TableLayout tlMessages = ViewBindings.findChildViewById(rootView, id);
      if (tlMessages == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException instead of the missing-view error.
      return new SheetTaskCreateBinding((ConstraintLayout) rootView, btnCreate, etDate, etExecutor,
          etId, rlHasdate, scHasdate, tilDate, tilExecutor, tlMessages, tvTitle);
    }
    // Reached only through a break, so id holds the failing lookup. Resources.getResourceName
    // gives a package:id/name string that pinpoints the view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
