/*
 * Turns the document-creation dialog layout into an object that exposes fifteen children under a
 * LinearLayout root. The children form five rows: document, presentation, schema, spreadsheet and
 * upload from device, each with a ConstraintLayout container, an ImageView and a TextView. Both
 * inflate overloads pass the new root to bind. bind looks up all fifteen views in a fixed order
 * and builds the instance only if every lookup succeeds; otherwise it throws naming the first
 * missing id. Adding a row means adding a field, a constructor parameter, a lookup and a
 * constructor argument together.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogCreateR7DocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five ConstraintLayout fields are the row containers; the ImageView and TextView fields
   * below are the icon and label of the same five rows.
   */
  @NonNull
  public final ConstraintLayout itemCreateDocument;

  @NonNull
  public final ConstraintLayout itemCreatePresentation;

  @NonNull
  public final ConstraintLayout itemCreateSchema;

  @NonNull
  public final ConstraintLayout itemCreateSpreadsheet;

  @NonNull
  public final ConstraintLayout itemUploadFromDevice;

  /**
   * Icons, in the same row order as the containers above.
   */
  @NonNull
  public final ImageView ivCreateDocument;

  @NonNull
  public final ImageView ivCreatePresentation;

  @NonNull
  public final ImageView ivCreateSchema;

  @NonNull
  public final ImageView ivCreateSpreadsheet;

  @NonNull
  public final ImageView ivUploadFromDevice;

  /**
   * Labels, in the same row order. The upload row's label field is tvLoadFromDevice, bound to
   * R.id.tv_load_from_device, not a name in the upload pattern.
   */
  @NonNull
  public final TextView tvCreateDocument;

  @NonNull
  public final TextView tvCreatePresentation;

  @NonNull
  public final TextView tvCreateSchema;

  @NonNull
  public final TextView tvCreateSpreadsheet;

  @NonNull
  public final TextView tvLoadFromDevice;

  /**
   * Each group of five parameters shares one type, so two arguments swapped within a group still
   * compile and silently give a row the wrong view. The argument order in bind must match this
   * parameter order.
   */
  private DialogCreateR7DocumentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout itemCreateDocument, @NonNull ConstraintLayout itemCreatePresentation,
      @NonNull ConstraintLayout itemCreateSchema, @NonNull ConstraintLayout itemCreateSpreadsheet,
      @NonNull ConstraintLayout itemUploadFromDevice, @NonNull ImageView ivCreateDocument,
      @NonNull ImageView ivCreatePresentation, @NonNull ImageView ivCreateSchema,
      @NonNull ImageView ivCreateSpreadsheet, @NonNull ImageView ivUploadFromDevice,
      @NonNull TextView tvCreateDocument, @NonNull TextView tvCreatePresentation,
      @NonNull TextView tvCreateSchema, @NonNull TextView tvCreateSpreadsheet,
      @NonNull TextView tvLoadFromDevice) {
    this.rootView = rootView;
    this.itemCreateDocument = itemCreateDocument;
    this.itemCreatePresentation = itemCreatePresentation;
    this.itemCreateSchema = itemCreateSchema;
    this.itemCreateSpreadsheet = itemCreateSpreadsheet;
    this.itemUploadFromDevice = itemUploadFromDevice;
    this.ivCreateDocument = ivCreateDocument;
    this.ivCreatePresentation = ivCreatePresentation;
    this.ivCreateSchema = ivCreateSchema;
    this.ivCreateSpreadsheet = ivCreateSpreadsheet;
    this.ivUploadFromDevice = ivUploadFromDevice;
    this.tvCreateDocument = tvCreateDocument;
    this.tvCreatePresentation = tvCreatePresentation;
    this.tvCreateSchema = tvCreateSchema;
    this.tvCreateSpreadsheet = tvCreateSpreadsheet;
    this.tvLoadFromDevice = tvLoadFromDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateR7DocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateR7DocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, and a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_create_r7_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateR7DocumentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    // Fifteen lookups run in field order: containers, then icons, then labels. Only the first
    // failure is reported. For example, if item_create_schema and iv_create_document are both
    // absent, the block exits at the third lookup and the message names item_create_schema.
    missingId: {
      id = R.id.item_create_document;
      // The generic result takes the declared type at assignment, so a view with this id but a
      // different class throws ClassCastException rather than reaching the missing-view branch.
      ConstraintLayout itemCreateDocument = ViewBindings.findChildViewById(rootView, id);
      if (itemCreateDocument == null) {
        break missingId;
      }

      id = R.id.item_create_presentation;
      ConstraintLayout itemCreatePresentation = ViewBindings.findChildViewById(rootView, id);
      if (itemCreatePresentation == null) {
        break missingId;
      }

      id = R.id.item_create_schema;
      ConstraintLayout itemCreateSchema = ViewBindings.findChildViewById(rootView, id);
      if (itemCreateSchema == null) {
        break missingId;
      }

      id = R.id.item_create_spreadsheet;
      ConstraintLayout itemCreateSpreadsheet = ViewBindings.findChildViewById(rootView, id);
      if (itemCreateSpreadsheet == null) {
        break missingId;
      }

      id = R.id.item_upload_from_device;
      ConstraintLayout itemUploadFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (itemUploadFromDevice == null) {
        break missingId;
      }

      id = R.id.iv_create_document;
      ImageView ivCreateDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateDocument == null) {
        break missingId;
      }

      id = R.id.iv_create_presentation;
      ImageView ivCreatePresentation = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatePresentation == null) {
        break missingId;
      }

      id = R.id.iv_create_schema;
      ImageView ivCreateSchema = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateSchema == null) {
        break missingId;
      }

      id = R.id.iv_create_spreadsheet;
      ImageView ivCreateSpreadsheet = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateSpreadsheet == null) {
        break missingId;
      }

      id = R.id.iv_upload_from_device;
      ImageView ivUploadFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadFromDevice == null) {
        break missingId;
      }

      id = R.id.tv_create_document;
      TextView tvCreateDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateDocument == null) {
        break missingId;
      }

      id = R.id.tv_create_presentation;
      TextView tvCreatePresentation = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePresentation == null) {
        break missingId;
      }

      id = R.id.tv_create_schema;
      TextView tvCreateSchema = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateSchema == null) {
        break missingId;
      }

      id = R.id.tv_create_spreadsheet;
      TextView tvCreateSpreadsheet = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateSpreadsheet == null) {
        break missingId;
      }

      // This id uses load where the upload row's container and icon ids use upload; the layout
      // must declare tv_load_from_device.
      id = R.id.tv_load_from_device;
      TextView tvLoadFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFromDevice == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. The argument order mirrors the constructor
      // parameters group by group.
      return new DialogCreateR7DocumentBinding((LinearLayout) rootView, itemCreateDocument,
          itemCreatePresentation, itemCreateSchema, itemCreateSpreadsheet, itemUploadFromDevice,
          ivCreateDocument, ivCreatePresentation, ivCreateSchema, ivCreateSpreadsheet,
          ivUploadFromDevice, tvCreateDocument, tvCreatePresentation, tvCreateSchema,
          tvCreateSpreadsheet, tvLoadFromDevice);
    }
    // getResourceName turns the numeric id kept from the failed step into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
