/*
 * Binds the include_r7_document_preview layout, which holds a document icon, a preview container
 * and a filename label, to typed fields. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up the three children by id and throws a NullPointerException naming
 * the first one that is missing.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class IncludeR7DocumentPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icDoc;

  /**
   * Holds the root view itself, the same object getRoot returns, not a child of it.
   */
  @NonNull
  public final RelativeLayout rlFileContent;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final TextView tvFilename;

  private IncludeR7DocumentPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icDoc, @NonNull RelativeLayout rlFileContent,
      @NonNull RelativeLayout rlPreview, @NonNull TextView tvFilename) {
    this.rootView = rootView;
    this.icDoc = icDoc;
    this.rlFileContent = rlFileContent;
    this.rlPreview = rlPreview;
    this.tvFilename = tvFilename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeR7DocumentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeR7DocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root, which bind then
    // casts. Any attaching to the parent happens separately, on the next lines.
    View root = inflater.inflate(R.layout.include_r7_document_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeR7DocumentPreviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ic_doc;
      ImageView icDoc = ViewBindings.findChildViewById(rootView, id);
      if (icDoc == null) {
        break missingId;
      }

      // Taken from the root between the icon and preview lookups. It does not change id, so a
      // later failure still reports the lookup that actually failed.
      RelativeLayout rlFileContent = (RelativeLayout) rootView;

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      return new IncludeR7DocumentPreviewBinding((RelativeLayout) rootView, icDoc, rlFileContent,
          rlPreview, tvFilename);
    }
    // Reached only through a break, with id set to ic_doc, rl_preview or tv_filename, whichever
    // lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
