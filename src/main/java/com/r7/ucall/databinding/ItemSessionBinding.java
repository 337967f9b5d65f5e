/*
 * Binds the item_session layout, whose root is a ConstraintLayout, to nine typed child references.
 * inflate builds the tree and hands the root to bind. bind looks up each child by resource ID in a
 * fixed order. It then either passes all of them to the private constructor or throws, naming the
 * first ID it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.r7.ucall.R;

public final class ItemSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnTerminateAll;

  @NonNull
  public final ImageButton ibTerminate;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvOtherDevicesHeader;

  @NonNull
  public final TextView tvSectionHeader;

  private ItemSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnTerminateAll, @NonNull ImageButton ibTerminate,
      @NonNull ImageView ivDeviceIcon, @NonNull LinearLayout llInfo,
      @NonNull TextView tvAppVersion, @NonNull TextView tvDevice, @NonNull TextView tvLocation,
      @NonNull TextView tvOtherDevicesHeader, @NonNull TextView tvSectionHeader) {
    this.rootView = rootView;
    this.btnTerminateAll = btnTerminateAll;
    this.ibTerminate = ibTerminate;
    this.ivDeviceIcon = ivDeviceIcon;
    this.llInfo = llInfo;
    this.tvAppVersion = tvAppVersion;
    this.tvDevice = tvDevice;
    this.tvLocation = tvLocation;
    this.tvOtherDevicesHeader = tvOtherDevicesHeader;
    this.tvSectionHeader = tvSectionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters for the root without attaching it. Attachment happens next
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the failed lookup and skips the return. For
    // example, if tv_device were absent, the five earlier lookups would have matched and the error
    // would name tv_device.
    missingId: {
      id = R.id.btn_terminate_all;
      // Searches only among the root's descendants, and the result is cast to the declared type
      // with no check here, so a view of another type under this ID throws ClassCastException.
      MaterialButton btnTerminateAll = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminateAll == null) {
        break missingId;
      }

      id = R.id.ib_terminate;
      ImageButton ibTerminate = ViewBindings.findChildViewById(rootView, id);
      if (ibTerminate == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_other_devices_header;
      TextView tvOtherDevicesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherDevicesHeader == null) {
        break missingId;
      }

      id = R.id.tv_section_header;
      TextView tvSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionHeader == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      return new ItemSessionBinding((ConstraintLayout) rootView, btnTerminateAll, ibTerminate,
          ivDeviceIcon, llInfo, tvAppVersion, tvDevice, tvLocation, tvOtherDevicesHeader,
          tvSectionHeader);
    }
    // Converts the numeric ID into its readable resource name so the message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
