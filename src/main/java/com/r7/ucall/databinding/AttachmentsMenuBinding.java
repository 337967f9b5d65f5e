/*
 * Gives typed access to the views of the attachments_menu layout: seven attach buttons, a divider,
 * a photo RecyclerView and a drag handle. The inflate overloads build the view tree and hand it to
 * bind, which can also be called on a tree built elsewhere. bind either returns a binding holding
 * every reference or throws, so no field is left null.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.r7.ucall.R;
import com.r7.ucall.widget.AttachButtonView;

public final class AttachmentsMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AttachButtonView clAudio;

  @NonNull
  public final AttachButtonView clContact;

  @NonNull
  public final AttachButtonView clFile;

  @NonNull
  public final AttachButtonView clGallery;

  @NonNull
  public final AttachButtonView clMap;

  @NonNull
  public final AttachButtonView clR7Document;

  @NonNull
  public final AttachButtonView clVideo;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView rvAttachPhoto;

  @NonNull
  public final BottomSheetDragHandleView topView;

  private AttachmentsMenuBinding(@NonNull LinearLayout rootView, @NonNull AttachButtonView clAudio,
      @NonNull AttachButtonView clContact, @NonNull AttachButtonView clFile,
      @NonNull AttachButtonView clGallery, @NonNull AttachButtonView clMap,
      @NonNull AttachButtonView clR7Document, @NonNull AttachButtonView clVideo,
      @NonNull View divider, @NonNull RecyclerView rvAttachPhoto,
      @NonNull BottomSheetDragHandleView topView) {
    this.rootView = rootView;
    this.clAudio = clAudio;
    this.clContact = clContact;
    this.clFile = clFile;
    this.clGallery = clGallery;
    this.clMap = clMap;
    this.clR7Document = clR7Document;
    this.clVideo = clVideo;
    this.divider = divider;
    this.rvAttachPhoto = rvAttachPhoto;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so parent only shapes the root's layout parameters.
    // Attaching is done below by addView, which throws NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.attachments_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentsMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found. When several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.cl_audio;
      AttachButtonView clAudio = ViewBindings.findChildViewById(rootView, id);
      if (clAudio == null) {
        break missingId;
      }

      id = R.id.cl_contact;
      AttachButtonView clContact = ViewBindings.findChildViewById(rootView, id);
      if (clContact == null) {
        break missingId;
      }

      id = R.id.cl_file;
      AttachButtonView clFile = ViewBindings.findChildViewById(rootView, id);
      if (clFile == null) {
        break missingId;
      }

      id = R.id.cl_gallery;
      AttachButtonView clGallery = ViewBindings.findChildViewById(rootView, id);
      if (clGallery == null) {
        break missingId;
      }

      id = R.id.cl_map;
      AttachButtonView clMap = ViewBindings.findChildViewById(rootView, id);
      if (clMap == null) {
        break missingId;
      }

      id = R.id.cl_r7_document;
      AttachButtonView clR7Document = ViewBindings.findChildViewById(rootView, id);
      if (clR7Document == null) {
        break missingId;
      }

      id = R.id.cl_video;
      AttachButtonView clVideo = ViewBindings.findChildViewById(rootView, id);
      if (clVideo == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rv_attach_photo;
      RecyclerView rvAttachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachPhoto == null) {
        break missingId;
      }

      id = R.id.topView;
      BottomSheetDragHandleView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view message.
      return new AttachmentsMenuBinding((LinearLayout) rootView, clAudio, clContact, clFile,
          clGallery, clMap, clR7Document, clVideo, divider, rvAttachPhoto, topView);
    }
    // getResourceName yields the full name in package:id/entry form, so a missing cl_map produces
    // a message ending in id/cl_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
