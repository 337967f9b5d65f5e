/*
 * Binds the views of the location screen layout to typed fields, so callers reach them without
 * their own findViewById calls. Either inflate method loads the layout and passes its root to
 * bind. bind looks up each required child by id in a fixed order and builds the holder only once
 * every lookup has succeeded. The first missing view stops the lookups and raises a
 * NullPointerException naming that id. The root must be a RelativeLayout, and that same root
 * object backs both getRoot and the content field.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public final class MActivityLocationBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; bind also stores this same object in
   * content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonsAll;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final CustomButton cancelButton;

  /**
   * Not looked up by id: bind fills it with the root view itself, so content and getRoot() are the
   * same object.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FrameLayout frameForMap;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final ImageButton ibSend;

  @NonNull
  public final CustomButton okButton;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Private, so instances come only from bind, after every view has been found; each field is set
   * once here and never reassigned.
   */
  private MActivityLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonsAll, @NonNull LinearLayout buttonsLayout,
      @NonNull CustomButton cancelButton, @NonNull RelativeLayout content,
      @NonNull FrameLayout frameForMap, @NonNull ImageView ibBack, @NonNull ImageButton ibSend,
      @NonNull CustomButton okButton, @NonNull ProgressBar progressBarLoading,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.buttonsAll = buttonsAll;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.content = content;
    this.frameForMap = frameForMap;
    this.ibBack = ibBack;
    this.ibSend = ibSend;
    this.okButton = okButton;
    this.progressBarLoading = progressBarLoading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static MActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than parent; parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout._m_activity_location, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MActivityLocationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // A failed lookup breaks out of this block to the error path below; reaching the return means
    // all nine lookups found a view. For example, if buttonsAll and buttonsLayout exist but
    // cancelButton does not, id is R.id.cancelButton at the break, and the exception names that
    // resource.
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

      // This cast, and the one in the return below, throw ClassCastException if the root is not a
      // RelativeLayout, instead of the missing-view exception.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.frameForMap;
      FrameLayout frameForMap = ViewBindings.findChildViewById(rootView, id);
      if (frameForMap == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_send;
      ImageButton ibSend = ViewBindings.findChildViewById(rootView, id);
      if (ibSend == null) {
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

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MActivityLocationBinding((RelativeLayout) rootView, buttonsAll, buttonsLayout,
          cancelButton, content, frameForMap, ibBack, ibSend, okButton, progressBarLoading,
          toolbar);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
