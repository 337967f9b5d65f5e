/*
 * Gives typed access to the views in the item_number_entry_block layout: two TextInputLayout
 * fields, two TextInputEditText fields, and two containers, all found under a ConstraintLayout
 * root. inflate builds the tree, bind resolves the six children by id in a fixed order, and the
 * private constructor stores them. Any absent child aborts bind with that child's resource name,
 * so no instance exists with an unset field.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class ItemNumberEntryBlockBinding implements ViewBinding {
  /**
   * bind casts the incoming root to ConstraintLayout to fill this field, so binding a view of
   * another class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etNameInCall;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  /**
   * The lookup in bind enforces ConstraintLayout here and LinearLayout for llPhoneNumber. Changing
   * either container's class in the layout requires changing its field type to match.
   */
  @NonNull
  public final ConstraintLayout llNameInCall;

  @NonNull
  public final LinearLayout llPhoneNumber;

  @NonNull
  public final TextInputLayout tilNameInCall;

  @NonNull
  public final TextInputLayout tilPhoneNumber;

  /**
   * Only stores the references that bind has already found and null-checked.
   */
  private ItemNumberEntryBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etNameInCall, @NonNull TextInputEditText etPhoneNumber,
      @NonNull ConstraintLayout llNameInCall, @NonNull LinearLayout llPhoneNumber,
      @NonNull TextInputLayout tilNameInCall, @NonNull TextInputLayout tilPhoneNumber) {
    this.rootView = rootView;
    this.etNameInCall = etNameInCall;
    this.etPhoneNumber = etPhoneNumber;
    this.llNameInCall = llNameInCall;
    this.llPhoneNumber = llPhoneNumber;
    this.tilNameInCall = tilNameInCall;
    this.tilPhoneNumber = tilPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout_* attributes yield no LayoutParams until a container
   * adds the view.
   */
  @NonNull
  public static ItemNumberEntryBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for LayoutParams but never attaches during inflation. When
   * attachToParent is true, parent must be non-null for the addView call.
   */
  @NonNull
  public static ItemNumberEntryBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_number_entry_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up et_name_in_call, et_phone_number, ll_name_in_call, ll_phone_number, til_name_in_call
   * and til_phone_number in that order. A missing et_phone_number, for example, aborts after
   * etNameInCall was already found and reports et_phone_number.
   */
  @NonNull
  public static ItemNumberEntryBlockBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.et_name_in_call;
      // findChildViewById searches beneath rootView, not rootView itself. Its generic result is
      // cast to TextInputEditText at this assignment.
      TextInputEditText etNameInCall = ViewBindings.findChildViewById(rootView, id);
      if (etNameInCall == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ll_name_in_call;
      ConstraintLayout llNameInCall = ViewBindings.findChildViewById(rootView, id);
      if (llNameInCall == null) {
        break missingId;
      }

      id = R.id.ll_phone_number;
      LinearLayout llPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneNumber == null) {
        break missingId;
      }

      id = R.id.til_name_in_call;
      TextInputLayout tilNameInCall = ViewBindings.findChildViewById(rootView, id);
      if (tilNameInCall == null) {
        break missingId;
      }

      id = R.id.til_phone_number;
      TextInputLayout tilPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilPhoneNumber == null) {
        break missingId;
      }

      // Reached only after all six lookups returned a view. The cast requires a ConstraintLayout
      // root.
      return new ItemNumberEntryBlockBinding((ConstraintLayout) rootView, etNameInCall,
          etPhoneNumber, llNameInCall, llPhoneNumber, tilNameInCall, tilPhoneNumber);
    }
    // The id still holds the first lookup that failed, and it is turned into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
