/*
 * Maps the dialog_uploading_r7_document layout onto a ConstraintLayout root and twenty typed child
 * references: six buttons, four nested ConstraintLayouts, a Material text input pair, a progress
 * bar and seven text views. Callers get an instance from an inflate overload, which inflates the
 * layout and delegates to bind, or by calling bind on an existing tree. bind looks the children up
 * one by one and builds the object only after all twenty are found. The first absent child aborts
 * with a NullPointerException, so the layout must keep every listed ID.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

public final class DialogUploadingR7DocumentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once in the constructor; none can be null, because bind
   * refuses to build the object when any child is absent.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCancelUploading;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnErrorClose;

  @NonNull
  public final Button btnFillInByDefault;

  @NonNull
  public final Button btnUpload;

  /**
   * These four ConstraintLayouts are children found under the root and are distinct from rootView
   * itself; findChildViewById searches descendants only, never the root view.
   */
  @NonNull
  public final ConstraintLayout clChangeDocumentName;

  @NonNull
  public final ConstraintLayout clDocumentWasUploaded;

  @NonNull
  public final ConstraintLayout clError;

  @NonNull
  public final ConstraintLayout clLoading;

  /**
   * etDocumentName and tilDocumentName come from the Material components library; bind resolves
   * each by its own ID, so neither is reached through the other.
   */
  @NonNull
  public final TextInputEditText etDocumentName;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextInputLayout tilDocumentName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDocName;

  @NonNull
  public final TextView tvDocumentWasUploadedDesc;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvErrorDesc;

  @NonNull
  public final TextView tvNameDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind passes the arguments in field order, and swapping two of the same type would
   * still compile but bind the wrong view.
   */
  private DialogUploadingR7DocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnCancelUploading, @NonNull Button btnClose,
      @NonNull Button btnErrorClose, @NonNull Button btnFillInByDefault, @NonNull Button btnUpload,
      @NonNull ConstraintLayout clChangeDocumentName,
      @NonNull ConstraintLayout clDocumentWasUploaded, @NonNull ConstraintLayout clError,
      @NonNull ConstraintLayout clLoading, @NonNull TextInputEditText etDocumentName,
      @NonNull ProgressBar pbLoading, @NonNull TextInputLayout tilDocumentName,
      @NonNull TextView tvDescription, @NonNull TextView tvDocName,
      @NonNull TextView tvDocumentWasUploadedDesc, @NonNull TextView tvError,
      @NonNull TextView tvErrorDesc, @NonNull TextView tvNameDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancelUploading = btnCancelUploading;
    this.btnClose = btnClose;
    this.btnErrorClose = btnErrorClose;
    this.btnFillInByDefault = btnFillInByDefault;
    this.btnUpload = btnUpload;
    this.clChangeDocumentName = clChangeDocumentName;
    this.clDocumentWasUploaded = clDocumentWasUploaded;
    this.clError = clError;
    this.clLoading = clLoading;
    this.etDocumentName = etDocumentName;
    this.pbLoading = pbLoading;
    this.tilDocumentName = tilDocumentName;
    this.tvDescription = tvDescription;
    this.tvDocName = tvDocName;
    this.tvDocumentWasUploadedDesc = tvDocumentWasUploadedDesc;
    this.tvError = tvError;
    this.tvErrorDesc = tvErrorDesc;
    this.tvNameDescription = tvNameDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadingR7DocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadingR7DocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but false, so it can use the parent for layout params without
    // attaching. Attachment is done explicitly only when asked, and a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.dialog_uploading_r7_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadingR7DocumentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the twenty lookups, so after a break it names the first
    // child not found, checked in the listed order from btn_cancel to tv_title.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cancel_uploading;
      Button btnCancelUploading = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUploading == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_error_close;
      Button btnErrorClose = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorClose == null) {
        break missingId;
      }

      id = R.id.btn_fill_in_by_default;
      Button btnFillInByDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnFillInByDefault == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.cl_change_document_name;
      ConstraintLayout clChangeDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (clChangeDocumentName == null) {
        break missingId;
      }

      id = R.id.cl_document_was_uploaded;
      ConstraintLayout clDocumentWasUploaded = ViewBindings.findChildViewById(rootView, id);
      if (clDocumentWasUploaded == null) {
        break missingId;
      }

      id = R.id.cl_error;
      ConstraintLayout clError = ViewBindings.findChildViewById(rootView, id);
      if (clError == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.et_document_name;
      // A view found under this ID but of another class fails the implicit cast on assignment with
      // ClassCastException, not with the NullPointerException below.
      TextInputEditText etDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (etDocumentName == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.til_document_name;
      TextInputLayout tilDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tilDocumentName == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView tvDocName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocName == null) {
        break missingId;
      }

      id = R.id.tv_document_was_uploaded_desc;
      TextView tvDocumentWasUploadedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentWasUploadedDesc == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_error_desc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tv_name_description;
      TextView tvNameDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDescription == null) {
        break missingId;
      }

      // R.id.tv_title is also the constant that DialogTitleBinding looks up; since each lookup is
      // limited to this root's descendants, the two layouts do not interfere.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogUploadingR7DocumentBinding((ConstraintLayout) rootView, btnCancel,
          btnCancelUploading, btnClose, btnErrorClose, btnFillInByDefault, btnUpload,
          clChangeDocumentName, clDocumentWasUploaded, clError, clLoading, etDocumentName,
          pbLoading, tilDocumentName, tvDescription, tvDocName, tvDocumentWasUploadedDesc, tvError,
          tvErrorDesc, tvNameDescription, tvTitle);
    }
    // For example, if every view through cl_loading is found but et_document_name is not, id holds
    // R.id.et_document_name and the message ends with id/et_document_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
