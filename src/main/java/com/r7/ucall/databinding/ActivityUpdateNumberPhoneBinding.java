/*
 * Ties the layout for editing a phone participant to typed fields. These are two Material text
 * inputs, for name and number, each with a TextInputLayout and a container, plus check and close
 * buttons. inflate creates the views from R.layout.activity_update_number_phone and always passes
 * them to bind. bind casts the root to ConstraintLayout and fills the eight child fields in the
 * order they are declared.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

/**
 * Holds direct references to the views of the update-number-phone layout (the screen that edits
 * one phone participant's name and number). An instance exists only after every required view
 * was found, so no field is ever null.
 */
public final class ActivityUpdateNumberPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etNameInCall;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final ImageButton ibCheckEdit;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Although both names share a prefix, llNameInCall is a ConstraintLayout and llPhoneNumber a
   * LinearLayout. Each field type must match its view's class in the layout, or the assignment in
   * bind throws ClassCastException.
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
   * Private, so every instance comes out of bind with the checks done.
   */
  private ActivityUpdateNumberPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etNameInCall, @NonNull TextInputEditText etPhoneNumber,
      @NonNull ImageButton ibCheckEdit, @NonNull ImageButton ibClose,
      @NonNull ConstraintLayout llNameInCall, @NonNull LinearLayout llPhoneNumber,
      @NonNull TextInputLayout tilNameInCall, @NonNull TextInputLayout tilPhoneNumber) {
    this.rootView = rootView;
    this.etNameInCall = etNameInCall;
    this.etPhoneNumber = etPhoneNumber;
    this.ibCheckEdit = ibCheckEdit;
    this.ibClose = ibClose;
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

  @NonNull
  public static ActivityUpdateNumberPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller puts getRoot where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateNumberPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the root is added on the next line, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_number_phone, parent, false);
    if (attachToParent) {
      // With a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateNumberPhoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // No field is set until the constructor call below, so a failed bind leaves no half-filled
    // object behind.
    missingId: {
      id = R.id.et_name_in_call;
      TextInputEditText etNameInCall = ViewBindings.findChildViewById(rootView, id);
      if (etNameInCall == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ib_check_edit;
      ImageButton ibCheckEdit = ViewBindings.findChildViewById(rootView, id);
      if (ibCheckEdit == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      // Typed as ConstraintLayout; a view of another class under this ID throws ClassCastException
      // on this line rather than returning null.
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

      // Runs only after all eight lookups have succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityUpdateNumberPhoneBinding((ConstraintLayout) rootView, etNameInCall,
          etPhoneNumber, ibCheckEdit, ibClose, llNameInCall, llPhoneNumber, tilNameInCall,
          tilPhoneNumber);
    }
    // id still holds the last ID tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate and bind are not forced to catch it; the message names only
    // one missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
