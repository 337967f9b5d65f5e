/*
 * Binds the photo-attach sheet layout to typed references: a LinearLayout root, a MaterialDivider,
 * a BottomSheetDragHandleView and ten paired views. Both inflate overloads inflate the layout
 * resource and hand it to bind, which can also wrap a view inflated elsewhere. bind runs twelve id
 * lookups in a fixed order and calls the private constructor only after all of them succeed, so
 * every public field of a returned instance is non-null. The first lookup that finds nothing stops
 * binding, and its id is reported in the exception.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.r7.ucall.R;

public final class SheetPhotoAttachBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  /**
   * Five ImageView fields and five LinearLayout fields share the suffixes Delete, Edit, MakePhoto,
   * Open and Pick. bind resolves each of the ten by its own id, so the layout must define all of
   * them.
   */
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivMakePhoto;

  @NonNull
  public final ImageView ivOpen;

  @NonNull
  public final ImageView ivPick;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llMakePhoto;

  @NonNull
  public final LinearLayout llOpen;

  @NonNull
  public final LinearLayout llPick;

  /**
   * Typed as the Material bottom-sheet drag handle view, so the view with the topView id must be
   * of that class or the assignment in bind fails.
   */
  @NonNull
  public final BottomSheetDragHandleView topView;

  private SheetPhotoAttachBinding(@NonNull LinearLayout rootView, @NonNull MaterialDivider divider,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull ImageView ivMakePhoto,
      @NonNull ImageView ivOpen, @NonNull ImageView ivPick, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llMakePhoto, @NonNull LinearLayout llOpen,
      @NonNull LinearLayout llPick, @NonNull BottomSheetDragHandleView topView) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivMakePhoto = ivMakePhoto;
    this.ivOpen = ivOpen;
    this.ivPick = ivPick;
    this.llDelete = llDelete;
    this.llEdit = llEdit;
    this.llMakePhoto = llMakePhoto;
    this.llOpen = llOpen;
    this.llPick = llPick;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetPhotoAttachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetPhotoAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; parent only supplies layout parameters. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sheet_photo_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetPhotoAttachBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Order matters only for the error: if several ids are absent, the exception names the
      // earliest in this sequence. For example, if iv_edit and ll_pick are both missing, iv_edit
      // is reported.
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_make_photo;
      ImageView ivMakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivMakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_open;
      ImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivOpen == null) {
        break missingId;
      }

      id = R.id.iv_pick;
      ImageView ivPick = ViewBindings.findChildViewById(rootView, id);
      if (ivPick == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_make_photo;
      LinearLayout llMakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (llMakePhoto == null) {
        break missingId;
      }

      id = R.id.ll_open;
      LinearLayout llOpen = ViewBindings.findChildViewById(rootView, id);
      if (llOpen == null) {
        break missingId;
      }

      id = R.id.ll_pick;
      LinearLayout llPick = ViewBindings.findChildViewById(rootView, id);
      if (llPick == null) {
        break missingId;
      }

      id = R.id.topView;
      BottomSheetDragHandleView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Constructor arguments follow the field order. The root cast throws ClassCastException if
      // the layout's top element is not a LinearLayout.
      return new SheetPhotoAttachBinding((LinearLayout) rootView, divider, ivDelete, ivEdit,
          ivMakePhoto, ivOpen, ivPick, llDelete, llEdit, llMakePhoto, llOpen, llPick, topView);
    }
    // getResourceName gives the full resource name for the id left by the break, so the message
    // identifies which of the twelve views was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
