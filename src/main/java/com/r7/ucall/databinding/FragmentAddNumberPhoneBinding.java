/*
 * Binds the views of the fragment_add_number_phone layout to typed fields, so callers reach them
 * without their own lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by ID and creates the binding only when all of them exist.
 * A missing child makes bind throw a NullPointerException naming that ID. The binding keeps no
 * state beyond its final view references.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentAddNumberPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes the root itself for this field instead of searching for a
   * child with this ID.
   */
  @NonNull
  public final ConstraintLayout addNumberPhone;

  @NonNull
  public final Button btnAddPhoneContacts;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final View dividerButtons;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RecyclerView rvNumberEntryBlocks;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView toolbarName;

  /**
   * Private and called only from bind, so every instance holds non-null references for all of its
   * fields.
   */
  private FragmentAddNumberPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addNumberPhone, @NonNull Button btnAddPhoneContacts,
      @NonNull Button btnNext, @NonNull View dividerButtons, @NonNull ImageButton ibClose,
      @NonNull LinearLayout llButtons, @NonNull RecyclerView rvNumberEntryBlocks,
      @NonNull RelativeLayout toolbar, @NonNull TextView toolbarName) {
    this.rootView = rootView;
    this.addNumberPhone = addNumberPhone;
    this.btnAddPhoneContacts = btnAddPhoneContacts;
    this.btnNext = btnNext;
    this.dividerButtons = dividerButtons;
    this.ibClose = ibClose;
    this.llButtons = llButtons;
    this.rvNumberEntryBlocks = rvNumberEntryBlocks;
    this.toolbar = toolbar;
    this.toolbarName = toolbarName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddNumberPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddNumberPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching would make it return parent instead
    // of the layout's root. parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_add_number_phone, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddNumberPhoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child
      // lookup runs.
      ConstraintLayout addNumberPhone = (ConstraintLayout) rootView;

      id = R.id.btn_add_phone_contacts;
      Button btnAddPhoneContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoneContacts == null) {
        break missingId;
      }

      // Example: if btn_add_phone_contacts is found but btn_next is not, id still holds
      // R.id.btn_next at the break, so the message names btn_next.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.divider_buttons;
      View dividerButtons = ViewBindings.findChildViewById(rootView, id);
      if (dividerButtons == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.rv_number_entry_blocks;
      RecyclerView rvNumberEntryBlocks = ViewBindings.findChildViewById(rootView, id);
      if (rvNumberEntryBlocks == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_name;
      TextView toolbarName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarName == null) {
        break missingId;
      }

      return new FragmentAddNumberPhoneBinding((ConstraintLayout) rootView, addNumberPhone,
          btnAddPhoneContacts, btnNext, dividerButtons, ibClose, llButtons, rvNumberEntryBlocks,
          toolbar, toolbarName);
    }
    // Reached only through a break. id holds the ID whose lookup returned null, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
