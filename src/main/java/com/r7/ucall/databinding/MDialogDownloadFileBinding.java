/*
 * Binds the views of layout _m_dialog_download_file to typed fields: inflate builds the view tree
 * and hands it to bind. bind looks up each required child by ID and either returns a binding
 * holding all five references or throws, naming the first ID it could not find. Callers then read
 * the public fields, two progress bars and two text views among them, and getRoot returns the
 * RelativeLayout the lookups started from.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class MDialogDownloadFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CustomTextView progress;

  @NonNull
  public final ProgressBar progressBarHorizontal;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final CustomTextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private MDialogDownloadFileBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull CustomTextView progress, @NonNull ProgressBar progressBarHorizontal,
      @NonNull ProgressBar progressBarLoading, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.progress = progress;
    this.progressBarHorizontal = progressBarHorizontal;
    this.progressBarLoading = progressBarLoading;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDialogDownloadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDialogDownloadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attaching is wanted, so the root gets layout
    // parameters from parent without being added. The addView below then attaches it; with
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout._m_dialog_download_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDialogDownloadFileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // A null lookup leaves the labeled block early, and only a pass where all five IDs are found
    // reaches the return. Falling out of the block therefore means id holds a missing view's ID.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.progress;
      CustomTextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBarHorizontal;
      ProgressBar progressBarHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizontal == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; bind on any other root throws
      // ClassCastException once all lookups succeed.
      return new MDialogDownloadFileBinding((RelativeLayout) rootView, cardView, progress,
          progressBarHorizontal, progressBarLoading, title);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message names
    // the view rather than a number. Lookups run cardView, progress, progressBarHorizontal,
    // progressBarLoading, title, so if both progress and title are missing only progress is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
