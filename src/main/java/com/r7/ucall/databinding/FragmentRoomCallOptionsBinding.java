/*
 * Wraps the views of the room call options layout so callers reach them as typed final fields
 * instead of repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which resolves every
 * required child by id and hands them all to the private constructor. Once built, the binding
 * holds fixed references and no other state, and getRoot returns the layout's top-level
 * ConstraintLayout for the caller to attach or use as its view.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentRoomCallOptionsBinding implements ViewBinding {
  /**
   * The top view of the inflated layout; it is private, so callers reach it only through getRoot,
   * which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final Button btnSave;

  /**
   * The call and conference entries come in matching sets of a ConstraintLayout, a RadioButton, a
   * title TextView and a description TextView; the names differ only by the cl prefix on the
   * conference container.
   */
  @NonNull
  public final ConstraintLayout callTypeCall;

  @NonNull
  public final ConstraintLayout clCallTypeConference;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RadioButton rbCallTypeCall;

  @NonNull
  public final RadioButton rbCallTypeConference;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final ConstraintLayout svContent;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvCallOptionsTitle;

  @NonNull
  public final TextView tvCallTypeCallDescription;

  @NonNull
  public final TextView tvCallTypeCallTitle;

  @NonNull
  public final TextView tvCallTypeConferenceDescription;

  @NonNull
  public final TextView tvCallTypeConferenceTitle;

  private FragmentRoomCallOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomPanel, @NonNull Button btnSave,
      @NonNull ConstraintLayout callTypeCall, @NonNull ConstraintLayout clCallTypeConference,
      @NonNull View divider, @NonNull ImageButton ibBack, @NonNull RadioButton rbCallTypeCall,
      @NonNull RadioButton rbCallTypeConference, @NonNull ScrollView sv,
      @NonNull ConstraintLayout svContent, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvCallOptionsTitle, @NonNull TextView tvCallTypeCallDescription,
      @NonNull TextView tvCallTypeCallTitle, @NonNull TextView tvCallTypeConferenceDescription,
      @NonNull TextView tvCallTypeConferenceTitle) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.btnSave = btnSave;
    this.callTypeCall = callTypeCall;
    this.clCallTypeConference = clCallTypeConference;
    this.divider = divider;
    this.ibBack = ibBack;
    this.rbCallTypeCall = rbCallTypeCall;
    this.rbCallTypeConference = rbCallTypeConference;
    this.sv = sv;
    this.svContent = svContent;
    this.toolbar = toolbar;
    this.tvCallOptionsTitle = tvCallOptionsTitle;
    this.tvCallTypeCallDescription = tvCallTypeCallDescription;
    this.tvCallTypeCallTitle = tvCallTypeCallTitle;
    this.tvCallTypeConferenceDescription = tvCallTypeConferenceDescription;
    this.tvCallTypeConferenceTitle = tvCallTypeConferenceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomCallOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached, so the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomCallOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // deferred to the explicit addView below so that bind receives the layout's own root rather
    // than the parent. When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_room_call_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomCallOptionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call. id is declared
    // outside the block so that after a break it still holds the id of the view that was missing.
    missingId: {
      id = R.id.bottom_panel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The R.id names mix snake case and camel case exactly as the layout's id attributes do, so
      // renaming an id in the layout means changing the matching reference here.
      id = R.id.callType_call;
      ConstraintLayout callTypeCall = ViewBindings.findChildViewById(rootView, id);
      if (callTypeCall == null) {
        break missingId;
      }

      id = R.id.cl_callType_conference;
      ConstraintLayout clCallTypeConference = ViewBindings.findChildViewById(rootView, id);
      if (clCallTypeConference == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.rb_callType_call;
      RadioButton rbCallTypeCall = ViewBindings.findChildViewById(rootView, id);
      if (rbCallTypeCall == null) {
        break missingId;
      }

      id = R.id.rb_callType_conference;
      RadioButton rbCallTypeConference = ViewBindings.findChildViewById(rootView, id);
      if (rbCallTypeConference == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ConstraintLayout svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_call_options_title;
      TextView tvCallOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOptionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_callType_call_description;
      TextView tvCallTypeCallDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTypeCallDescription == null) {
        break missingId;
      }

      id = R.id.tv_callType_call_title;
      TextView tvCallTypeCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTypeCallTitle == null) {
        break missingId;
      }

      id = R.id.tv_callType_conference_description;
      TextView tvCallTypeConferenceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTypeConferenceDescription == null) {
        break missingId;
      }

      id = R.id.tv_callType_conference_title;
      TextView tvCallTypeConferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTypeConferenceTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; a root of any other
      // type fails here with a ClassCastException rather than with the missing-view error.
      return new FragmentRoomCallOptionsBinding((ConstraintLayout) rootView, bottomPanel, btnSave,
          callTypeCall, clCallTypeConference, divider, ibBack, rbCallTypeCall,
          rbCallTypeConference, sv, svContent, toolbar, tvCallOptionsTitle,
          tvCallTypeCallDescription, tvCallTypeCallTitle, tvCallTypeConferenceDescription,
          tvCallTypeConferenceTitle);
    }
    // This is reached only through a break. For example, if btn_save is absent, id still equals
    // R.id.btn_save, getResourceName turns it into its package:type/entry form, and the exception
    // message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
