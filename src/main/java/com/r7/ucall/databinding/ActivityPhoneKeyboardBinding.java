/*
 * Binds the phone keyboard layout, whose root must be a LinearLayout, to typed references for its
 * toolbar, its number display and its keypad widget. inflate builds the tree from
 * R.layout.activity_phone_keyboard and passes it to bind, and bind can also wrap a tree inflated
 * elsewhere. bind finds each of the nine children by ID and passes them to the private
 * constructor. A missing child ends in a NullPointerException naming the first absent ID rather
 * than in a partial binding.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.PhoneKeyboardView;

public final class ActivityPhoneKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ImageButton contacts;

  /**
   * Typed ImageView here, so any ImageView with this ID satisfies the lookup; the passcode
   * settings binding declares its ib_back as ImageButton instead.
   */
  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final TextView inputNumber;

  /**
   * The view with ID keyboard must be a PhoneKeyboardView; findChildViewById returns a generic
   * type that is cast at this assignment, so a view of another class fails with ClassCastException
   * here.
   */
  @NonNull
  public final PhoneKeyboardView keyboard;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final TextView phoneDescription;

  @NonNull
  public final RelativeLayout toolbar;

  private ActivityPhoneKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton clearButton, @NonNull ImageButton contacts, @NonNull ImageView ibBack,
      @NonNull TextView inputNumber, @NonNull PhoneKeyboardView keyboard, @NonNull TextView name,
      @NonNull RelativeLayout phoneContainer, @NonNull TextView phoneDescription,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.contacts = contacts;
    this.ibBack = ibBack;
    this.inputNumber = inputNumber;
    this.keyboard = keyboard;
    this.name = name;
    this.phoneContainer = phoneContainer;
    this.phoneDescription = phoneDescription;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root's layout parameters are not
    // resolved against a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; parent is used only
    // for resolving layout parameters.
    View root = inflater.inflate(R.layout.activity_phone_keyboard, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneKeyboardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Lookups run in field order and a break leaves id on the failed one. For example, a layout
    // lacking both name and toolbar reports name, because toolbar is never searched.
    missingId: {
      id = R.id.clear_button;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.contacts;
      ImageButton contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.input_number;
      TextView inputNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputNumber == null) {
        break missingId;
      }

      id = R.id.keyboard;
      PhoneKeyboardView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone_container;
      RelativeLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_description;
      TextView phoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (phoneDescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a LinearLayout passes every
      // lookup and then throws ClassCastException instead of the missing-view error.
      return new ActivityPhoneKeyboardBinding((LinearLayout) rootView, clearButton, contacts,
          ibBack, inputNumber, keyboard, name, phoneContainer, phoneDescription, toolbar);
    }
    // The readable resource name is resolved only on this failure path, from the id left by the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
