/*
 * Binds the item_call_detail layout, whose LinearLayout root holds eleven children found by id.
 * These are text views for date, separator, status and time, two ConstraintLayouts, two
 * Guidelines, two ImageButtons and a call-type ImageView. The inflate overloads create the layout
 * and pass it to bind. bind checks every child in order and either returns a holder with all
 * references set or throws, naming the first id it cannot find. getRoot returns the root typed as
 * LinearLayout.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * The constructor is private, so bind is the only way to get an instance.
 */
public final class ItemCallDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callDate;

  @NonNull
  public final ConstraintLayout callInfoContainer;

  @NonNull
  public final TextView callSeparatorTV;

  @NonNull
  public final TextView callStatus;

  @NonNull
  public final TextView callTime;

  @NonNull
  public final ConstraintLayout clCallSeparator;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn. Changing its position moves the
   * views constrained to it.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageButton ibCancelCall;

  @NonNull
  public final ImageView iconCallType;

  /**
   * Several parameters share a type, so the argument order in bind must line up with this
   * parameter order, or views would be wired to the wrong fields.
   */
  private ItemCallDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView callDate,
      @NonNull ConstraintLayout callInfoContainer, @NonNull TextView callSeparatorTV,
      @NonNull TextView callStatus, @NonNull TextView callTime,
      @NonNull ConstraintLayout clCallSeparator, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull ImageButton ibAudioCall,
      @NonNull ImageButton ibCancelCall, @NonNull ImageView iconCallType) {
    this.rootView = rootView;
    this.callDate = callDate;
    this.callInfoContainer = callInfoContainer;
    this.callSeparatorTV = callSeparatorTV;
    this.callStatus = callStatus;
    this.callTime = callTime;
    this.clCallSeparator = clCallSeparator;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.ibAudioCall = ibAudioCall;
    this.ibCancelCall = ibCancelCall;
    this.iconCallType = iconCallType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. Attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_call_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups follow a fixed order, from callDate to iconCallType. A null ends the block with id
    // on that view, so only the first missing view is reported.
    missingId: {
      id = R.id.callDate;
      TextView callDate = ViewBindings.findChildViewById(rootView, id);
      if (callDate == null) {
        break missingId;
      }

      id = R.id.callInfoContainer;
      ConstraintLayout callInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (callInfoContainer == null) {
        break missingId;
      }

      id = R.id.callSeparatorTV;
      TextView callSeparatorTV = ViewBindings.findChildViewById(rootView, id);
      if (callSeparatorTV == null) {
        break missingId;
      }

      id = R.id.callStatus;
      TextView callStatus = ViewBindings.findChildViewById(rootView, id);
      if (callStatus == null) {
        break missingId;
      }

      id = R.id.callTime;
      TextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = R.id.clCallSeparator;
      ConstraintLayout clCallSeparator = ViewBindings.findChildViewById(rootView, id);
      if (clCallSeparator == null) {
        break missingId;
      }

      // The guidelines are required too: a layout without guideline3 fails binding even though
      // nothing is drawn for it.
      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.ib_audio_call;
      ImageButton ibAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (ibAudioCall == null) {
        break missingId;
      }

      id = R.id.ib_cancel_call;
      ImageButton ibCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (ibCancelCall == null) {
        break missingId;
      }

      id = R.id.iconCallType;
      ImageView iconCallType = ViewBindings.findChildViewById(rootView, id);
      if (iconCallType == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ItemCallDetailBinding((LinearLayout) rootView, callDate, callInfoContainer,
          callSeparatorTV, callStatus, callTime, clCallSeparator, guideline3, guideline4,
          ibAudioCall, ibCancelCall, iconCallType);
    }
    // Example: with callStatus missing, id still holds R.id.callStatus, and the message ends with
    // a package:id/callStatus style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
