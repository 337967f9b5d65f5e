/*
 * Binds the item_groups layout, whose root is a RelativeLayout, and exposes two CustomTextView and
 * four RelativeLayout references. Unlike the looked-up children, parentView is the root itself, so
 * it is the same object that getRoot returns. Inflate creates the view tree and defers to bind,
 * which searches for five ids in turn and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class ItemGroupsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView descOfGroup;

  @NonNull
  public final CustomTextView nameOfGroup;

  /**
   * Holds the same RelativeLayout as rootView; it is public, whereas rootView is reached only
   * through getRoot.
   */
  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final RelativeLayout relativeForAvatar;

  @NonNull
  public final RelativeLayout rlAvatarAndName;

  @NonNull
  public final RelativeLayout rlAvatarGroup;

  private ItemGroupsBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView descOfGroup, @NonNull CustomTextView nameOfGroup,
      @NonNull RelativeLayout parentView, @NonNull RelativeLayout relativeForAvatar,
      @NonNull RelativeLayout rlAvatarAndName, @NonNull RelativeLayout rlAvatarGroup) {
    this.rootView = rootView;
    this.descOfGroup = descOfGroup;
    this.nameOfGroup = nameOfGroup;
    this.parentView = parentView;
    this.relativeForAvatar = relativeForAvatar;
    this.rlAvatarAndName = rlAvatarAndName;
    this.rlAvatarGroup = rlAvatarGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root; attaching is left to the step below.
    View root = inflater.inflate(R.layout.item_groups, parent, false);
    // Adding here instead of through the inflater means parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.descOfGroup;
      CustomTextView descOfGroup = ViewBindings.findChildViewById(rootView, id);
      if (descOfGroup == null) {
        break missingId;
      }

      id = R.id.nameOfGroup;
      CustomTextView nameOfGroup = ViewBindings.findChildViewById(rootView, id);
      if (nameOfGroup == null) {
        break missingId;
      }

      // No id lookup is done for parentView, so it cannot be reported missing, but the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout parentView = (RelativeLayout) rootView;

      id = R.id.relativeForAvatar;
      RelativeLayout relativeForAvatar = ViewBindings.findChildViewById(rootView, id);
      if (relativeForAvatar == null) {
        break missingId;
      }

      id = R.id.rlAvatarAndName;
      RelativeLayout rlAvatarAndName = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatarAndName == null) {
        break missingId;
      }

      id = R.id.rlAvatarGroup;
      RelativeLayout rlAvatarGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatarGroup == null) {
        break missingId;
      }

      return new ItemGroupsBinding((RelativeLayout) rootView, descOfGroup, nameOfGroup, parentView,
          relativeForAvatar, rlAvatarAndName, rlAvatarGroup);
    }
    // id here is the last one assigned before the break, that is, the first id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
