/*
 * Turns the camera photo preview layout into a typed object. inflate builds the view tree from
 * R.layout.activity_camera_photo_preview, optionally attaches it to a parent, and passes it to
 * bind, which finds six child views by id. The private constructor stores them with the
 * RelativeLayout root in final fields, so an instance exists only when every lookup succeeded;
 * otherwise bind throws. Callers show getRoot and work through the public fields.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomButton;

public final class ActivityCameraPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonsAll;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final CustomButton cancelButton;

  @NonNull
  public final ImageView ivCameraFullPhoto;

  @NonNull
  public final CustomButton okButton;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * Called only from bind after all six lookups returned non-null, so every field refers to a view
   * in the same tree and none is reassigned later.
   */
  private ActivityCameraPhotoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonsAll, @NonNull LinearLayout buttonsLayout,
      @NonNull CustomButton cancelButton, @NonNull ImageView ivCameraFullPhoto,
      @NonNull CustomButton okButton, @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
    this.buttonsAll = buttonsAll;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.ivCameraFullPhoto = ivCameraFullPhoto;
    this.okButton = okButton;
    this.progressBarLoading = progressBarLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own root, not the parent; a
    // non-null parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_camera_photo_preview, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException;
    // the one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraPhotoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonsAll;
      RelativeLayout buttonsAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonsAll == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      CustomButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.ivCameraFullPhoto;
      ImageView ivCameraFullPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraFullPhoto == null) {
        break missingId;
      }

      id = R.id.okButton;
      CustomButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout, else ClassCastException.
      return new ActivityCameraPhotoPreviewBinding((RelativeLayout) rootView, buttonsAll,
          buttonsLayout, cancelButton, ivCameraFullPhoto, okButton, progressBarLoading);
    }
    // Reached only by a break: if, say, cancelButton is absent, id still holds R.id.cancelButton
    // and the message ends with its full resource name; later views are never checked, so only the
    // first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
