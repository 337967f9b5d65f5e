/*
 * Gives the create-document screen typed access to its views: the back button and title, the
 * description text, the document-name input with its wrapper, and two buttons. inflate builds the
 * tree from R.layout.activity_create_r7_document and passes it to bind. bind resolves seven IDs in
 * a fixed order and either returns a complete binding or throws, naming the first absent ID. The
 * object holds no other state, so every new view tree needs a new binding.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.r7.ucall.R;

/**
 * Binding for R.layout.activity_create_r7_document with a ConstraintLayout root: the toolbar with its title, the document name field and the create and fill-in buttons.
 */
public final class ActivityCreateR7DocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvDescription;

  /**
   * The Material wrapper declared next to etDocumentName; both are required, and both are looked
   * up separately.
   */
  @NonNull
  public final TextInputLayout tilDocumentName;

  @NonNull
  public final TextInputEditText etDocumentName;

  @NonNull
  public final Button btnFillInByDefault;

  @NonNull
  public final Button btnCreate;

  /**
   * The constructor is private, so the only way to get an instance is through bind, once all
   * lookups have passed.
   */
  private ActivityCreateR7DocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibBack,
      @NonNull TextView name,
      @NonNull TextView tvDescription,
      @NonNull TextInputLayout tilDocumentName,
      @NonNull TextInputEditText etDocumentName,
      @NonNull Button btnFillInByDefault,
      @NonNull Button btnCreate) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.name = name;
    this.tvDescription = tvDescription;
    this.tilDocumentName = tilDocumentName;
    this.etDocumentName = etDocumentName;
    this.btnFillInByDefault = btnFillInByDefault;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateR7DocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root keeps default layout params; the caller
    // places getRoot, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateR7DocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; when it is true, the root is added below,
    // and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_create_r7_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateR7DocumentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // On any null, break leaves this block with id holding that view's ID, so control skips the
    // return and reaches the throw.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // tilDocumentName is checked before etDocumentName, so if both are absent the message names
      // til_document_name.
      id = R.id.til_document_name;
      TextInputLayout tilDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tilDocumentName == null) {
        break missingId;
      }

      // The lookup searches every level below rootView, so the edit text may sit inside its
      // TextInputLayout rather than directly under the root.
      id = R.id.et_document_name;
      TextInputEditText etDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (etDocumentName == null) {
        break missingId;
      }

      id = R.id.btn_fill_in_by_default;
      Button btnFillInByDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnFillInByDefault == null) {
        break missingId;
      }

      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // Runs only when every lookup above has succeeded; the cast of rootView fails if the layout
      // root is not a ConstraintLayout.
      return new ActivityCreateR7DocumentBinding((ConstraintLayout) rootView, ibBack, name, tvDescription, tilDocumentName, etDocumentName, btnFillInByDefault, btnCreate);
    }
    // Converts the stored int ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so callers of inflate need no handler; only the first missing ID is
    // reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
