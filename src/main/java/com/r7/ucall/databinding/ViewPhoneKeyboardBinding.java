/*
 * Binds a phone keypad layout made of thirteen PhoneButtonView keys (digits one to nine, zero,
 * backspace, call and write-message) and a left and a right guideline. inflate adds the layout's
 * views into the required parent and binds that parent, so getRoot returns the caller's ViewGroup.
 * bind looks up fifteen ids in a fixed order and builds the binding only once each one is found.
 * The first id it cannot find is named in a NullPointerException, and any ids after it are never
 * checked.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.PhoneButtonView;

public final class ViewPhoneKeyboardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Guidelines draw nothing; they are ConstraintLayout anchors. Holding both here lets code move
   * them, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline leftGuideline;

  /**
   * The digit keys are separate fields (1 to 9 plus Zero) rather than an array, so any code that
   * works on every digit has to list all ten itself.
   */
  @NonNull
  public final PhoneButtonView phoneButtonView1;

  @NonNull
  public final PhoneButtonView phoneButtonView2;

  @NonNull
  public final PhoneButtonView phoneButtonView3;

  @NonNull
  public final PhoneButtonView phoneButtonView4;

  @NonNull
  public final PhoneButtonView phoneButtonView5;

  @NonNull
  public final PhoneButtonView phoneButtonView6;

  @NonNull
  public final PhoneButtonView phoneButtonView7;

  @NonNull
  public final PhoneButtonView phoneButtonView8;

  @NonNull
  public final PhoneButtonView phoneButtonView9;

  /**
   * The backspace, call and write-message keys have the same PhoneButtonView type as the digits,
   * so only the id each was bound from tells them apart.
   */
  @NonNull
  public final PhoneButtonView phoneButtonViewBackspace;

  @NonNull
  public final PhoneButtonView phoneButtonViewCall;

  @NonNull
  public final PhoneButtonView phoneButtonViewWriteMessage;

  @NonNull
  public final PhoneButtonView phoneButtonViewZero;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Private; only bind calls it. Thirteen arguments share one type, so passing them in a different
   * order would still compile but would silently store keys in the wrong fields.
   */
  private ViewPhoneKeyboardBinding(@NonNull View rootView, @NonNull Guideline leftGuideline,
      @NonNull PhoneButtonView phoneButtonView1, @NonNull PhoneButtonView phoneButtonView2,
      @NonNull PhoneButtonView phoneButtonView3, @NonNull PhoneButtonView phoneButtonView4,
      @NonNull PhoneButtonView phoneButtonView5, @NonNull PhoneButtonView phoneButtonView6,
      @NonNull PhoneButtonView phoneButtonView7, @NonNull PhoneButtonView phoneButtonView8,
      @NonNull PhoneButtonView phoneButtonView9,
      @NonNull PhoneButtonView phoneButtonViewBackspace,
      @NonNull PhoneButtonView phoneButtonViewCall,
      @NonNull PhoneButtonView phoneButtonViewWriteMessage,
      @NonNull PhoneButtonView phoneButtonViewZero, @NonNull Guideline rightGuideline) {
    this.rootView = rootView;
    this.leftGuideline = leftGuideline;
    this.phoneButtonView1 = phoneButtonView1;
    this.phoneButtonView2 = phoneButtonView2;
    this.phoneButtonView3 = phoneButtonView3;
    this.phoneButtonView4 = phoneButtonView4;
    this.phoneButtonView5 = phoneButtonView5;
    this.phoneButtonView6 = phoneButtonView6;
    this.phoneButtonView7 = phoneButtonView7;
    this.phoneButtonView8 = phoneButtonView8;
    this.phoneButtonView9 = phoneButtonView9;
    this.phoneButtonViewBackspace = phoneButtonViewBackspace;
    this.phoneButtonViewCall = phoneButtonViewCall;
    this.phoneButtonViewWriteMessage = phoneButtonViewWriteMessage;
    this.phoneButtonViewZero = phoneButtonViewZero;
    this.rightGuideline = rightGuideline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime. This check throws with the message
    // "parent" before the keypad is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the keypad's views to parent, which is why bind searches
    // parent rather than the returned view.
    inflater.inflate(R.layout.view_phone_keyboard, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneKeyboardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Example: if phoneButtonView5 is absent, left_guideline and keys 1 to 4 are found, id ends as
    // R.id.phoneButtonView5, the block is left, and keys 6 onward and right_guideline are never
    // looked up.
    missingId: {
      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.phoneButtonView1;
      PhoneButtonView phoneButtonView1 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView1 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView2;
      PhoneButtonView phoneButtonView2 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView2 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView3;
      PhoneButtonView phoneButtonView3 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView3 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView4;
      PhoneButtonView phoneButtonView4 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView4 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView5;
      PhoneButtonView phoneButtonView5 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView5 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView6;
      PhoneButtonView phoneButtonView6 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView6 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView7;
      PhoneButtonView phoneButtonView7 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView7 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView8;
      PhoneButtonView phoneButtonView8 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView8 == null) {
        break missingId;
      }

      id = R.id.phoneButtonView9;
      PhoneButtonView phoneButtonView9 = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonView9 == null) {
        break missingId;
      }

      id = R.id.phoneButtonViewBackspace;
      PhoneButtonView phoneButtonViewBackspace = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonViewBackspace == null) {
        break missingId;
      }

      id = R.id.phoneButtonViewCall;
      PhoneButtonView phoneButtonViewCall = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonViewCall == null) {
        break missingId;
      }

      id = R.id.phoneButtonViewWriteMessage;
      PhoneButtonView phoneButtonViewWriteMessage = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonViewWriteMessage == null) {
        break missingId;
      }

      // Zero is looked up after WriteMessage, not after 9. If phoneButtonView9 and
      // phoneButtonViewZero are both missing, only phoneButtonView9 is reported.
      id = R.id.phoneButtonViewZero;
      PhoneButtonView phoneButtonViewZero = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonViewZero == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly; reordering any of them
      // would still compile, because most share the PhoneButtonView type.
      return new ViewPhoneKeyboardBinding(rootView, leftGuideline, phoneButtonView1,
          phoneButtonView2, phoneButtonView3, phoneButtonView4, phoneButtonView5, phoneButtonView6,
          phoneButtonView7, phoneButtonView8, phoneButtonView9, phoneButtonViewBackspace,
          phoneButtonViewCall, phoneButtonViewWriteMessage, phoneButtonViewZero, rightGuideline);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message tells
    // which keypad entry failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
