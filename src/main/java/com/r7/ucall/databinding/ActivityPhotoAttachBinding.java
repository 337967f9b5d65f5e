/*
 * Wraps the views of the photo-attach screen in typed final fields, so callers can reach each one
 * without doing their own lookups. Both inflate overloads build the view tree from
 * R.layout.activity_photo_attach and pass it to bind. bind is the one place that resolves each
 * child id and calls the private constructor. The root ConstraintLayout is stored twice, privately
 * as rootView for getRoot and publicly as content, and both refer to the same object. A binding is
 * either fully populated or never returned, because bind throws on the first view it cannot find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomViewPager;

public final class ActivityPhotoAttachBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object in as content, so the two fields are
   * always identical.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final HorizontalScrollView hsvMultiImage;

  @NonNull
  public final ImageView ivCameraFullPhoto;

  @NonNull
  public final LinearLayout llInScrollView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final CustomViewPager photoViewPager;

  @NonNull
  public final LinearLayout rlButtons;

  @NonNull
  public final RelativeLayout rlForMultiImage;

  @NonNull
  public final RelativeLayout rlForOneImage;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Only bind calls this, and only after every lookup returned non-null, which is what keeps the
   * non-null annotations true for each field.
   */
  private ActivityPhotoAttachBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addButton, @NonNull Button btnCancel, @NonNull Button btnSend,
      @NonNull ConstraintLayout content, @NonNull ImageButton deleteButton,
      @NonNull EditText etMessage, @NonNull HorizontalScrollView hsvMultiImage,
      @NonNull ImageView ivCameraFullPhoto, @NonNull LinearLayout llInScrollView,
      @NonNull ProgressBar pbLoading, @NonNull CustomViewPager photoViewPager,
      @NonNull LinearLayout rlButtons, @NonNull RelativeLayout rlForMultiImage,
      @NonNull RelativeLayout rlForOneImage, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.content = content;
    this.deleteButton = deleteButton;
    this.etMessage = etMessage;
    this.hsvMultiImage = hsvMultiImage;
    this.ivCameraFullPhoto = ivCameraFullPhoto;
    this.llInScrollView = llInScrollView;
    this.pbLoading = pbLoading;
    this.photoViewPager = photoViewPager;
    this.rlButtons = rlButtons;
    this.rlForMultiImage = rlForMultiImage;
    this.rlForOneImage = rlForOneImage;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and stays detached
   * until the caller attaches getRoot() somewhere.
   */
  @NonNull
  public static ActivityPhotoAttachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params, so the returned
    // view is the inflated root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_photo_attach, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAttachBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addButton;
      // findChildViewById searches the descendants of rootView for the id and returns null if none
      // has it; on null the block is left with id still holding the id that failed.
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // content needs no lookup because it is the root itself; the cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout, and it runs only after the first three
      // children have been found.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.hsvMultiImage;
      HorizontalScrollView hsvMultiImage = ViewBindings.findChildViewById(rootView, id);
      if (hsvMultiImage == null) {
        break missingId;
      }

      id = R.id.ivCameraFullPhoto;
      ImageView ivCameraFullPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraFullPhoto == null) {
        break missingId;
      }

      id = R.id.llInScrollView;
      LinearLayout llInScrollView = ViewBindings.findChildViewById(rootView, id);
      if (llInScrollView == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.photoViewPager;
      CustomViewPager photoViewPager = ViewBindings.findChildViewById(rootView, id);
      if (photoViewPager == null) {
        break missingId;
      }

      id = R.id.rl_buttons;
      LinearLayout rlButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlButtons == null) {
        break missingId;
      }

      id = R.id.rlForMultiImage;
      RelativeLayout rlForMultiImage = ViewBindings.findChildViewById(rootView, id);
      if (rlForMultiImage == null) {
        break missingId;
      }

      id = R.id.rlForOneImage;
      RelativeLayout rlForOneImage = ViewBindings.findChildViewById(rootView, id);
      if (rlForOneImage == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityPhotoAttachBinding((ConstraintLayout) rootView, addButton, btnCancel,
          btnSend, content, deleteButton, etMessage, hsvMultiImage, ivCameraFullPhoto,
          llInScrollView, pbLoading, photoViewPager, rlButtons, rlForMultiImage, rlForOneImage,
          vpContent);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/entry
    // name, so a missing btn_send is reported as btn_send rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first gap, so only one missing id is reported even when several views
    // are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
