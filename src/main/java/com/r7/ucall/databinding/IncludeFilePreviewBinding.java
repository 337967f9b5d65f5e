/*
 * Gives typed access to the views of the include_file_preview layout, whose root is a
 * RelativeLayout. The inflate overloads build that layout and hand it to bind, which also accepts
 * a tree inflated elsewhere. bind finds nine child views by id in a fixed order and throws a
 * NullPointerException naming the first absent id. Otherwise it passes them, with the root, to the
 * private constructor. rlFileContent is not looked up: it is the root itself, so it and getRoot()
 * return the same object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;

public final class IncludeFilePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ibDownload;

  @NonNull
  public final ImageView ibLoadStop;

  @NonNull
  public final ImageView icDoc;

  @NonNull
  public final CircularProgressIndicator pbDownloading;

  @NonNull
  public final ProgressBar pbUploading;

  /**
   * Same object as rootView; bind fills it with a cast of the root, not with an id lookup.
   */
  @NonNull
  public final RelativeLayout rlFileContent;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final TextView tvExtension;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvFilesize;

  /**
   * Private, so bind is the only caller, and it has already rejected nulls for every looked-up
   * view.
   */
  private IncludeFilePreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ibDownload,
      @NonNull ImageView ibLoadStop, @NonNull ImageView icDoc,
      @NonNull CircularProgressIndicator pbDownloading, @NonNull ProgressBar pbUploading,
      @NonNull RelativeLayout rlFileContent, @NonNull RelativeLayout rlPreview,
      @NonNull TextView tvExtension, @NonNull TextView tvFilename, @NonNull TextView tvFilesize) {
    this.rootView = rootView;
    this.ibDownload = ibDownload;
    this.ibLoadStop = ibLoadStop;
    this.icDoc = icDoc;
    this.pbDownloading = pbDownloading;
    this.pbUploading = pbUploading;
    this.rlFileContent = rlFileContent;
    this.rlPreview = rlPreview;
    this.tvExtension = tvExtension;
    this.tvFilename = tvFilename;
    this.tvFilesize = tvFilesize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout parameters, because the inflater is told not to attach.
   * The root is added by hand only when attachToParent is true, which then needs a non-null
   * parent.
   */
  @NonNull
  public static IncludeFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ClassCastException comes from a root that is not a RelativeLayout, or from a found view whose
   * type differs from its field. The root cast runs after the first five lookups, so an absent
   * ib_download is reported before a wrong root type.
   */
  @NonNull
  public static IncludeFilePreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ib_download;
      ImageView ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.ib_load_stop;
      ImageView ibLoadStop = ViewBindings.findChildViewById(rootView, id);
      if (ibLoadStop == null) {
        break missingId;
      }

      id = R.id.ic_doc;
      ImageView icDoc = ViewBindings.findChildViewById(rootView, id);
      if (icDoc == null) {
        break missingId;
      }

      id = R.id.pb_downloading;
      CircularProgressIndicator pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
        break missingId;
      }

      id = R.id.pb_uploading;
      ProgressBar pbUploading = ViewBindings.findChildViewById(rootView, id);
      if (pbUploading == null) {
        break missingId;
      }

      // Taking the root by cast leaves id unchanged. If rl_preview is the next view absent, the
      // message names rl_preview, not the root.
      RelativeLayout rlFileContent = (RelativeLayout) rootView;

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.tv_extension;
      TextView tvExtension = ViewBindings.findChildViewById(rootView, id);
      if (tvExtension == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_filesize;
      TextView tvFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesize == null) {
        break missingId;
      }

      return new IncludeFilePreviewBinding((RelativeLayout) rootView, ibDownload, ibLoadStop, icDoc,
          pbDownloading, pbUploading, rlFileContent, rlPreview, tvExtension, tvFilename,
          tvFilesize);
    }
    // Resolves the failing id to its full resource name for the message. For example, the name
    // ends in id/tv_filesize when only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
