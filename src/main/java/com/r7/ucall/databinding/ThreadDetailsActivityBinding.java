/*
 * Holds typed references to the views of the thread_details_activity layout, whose root is a
 * LinearLayout. inflate builds the layout from R.layout.thread_details_activity and hands the root
 * to bind. bind looks up twenty-one required views by ID in a fixed order and stops at the first
 * one that is absent. Only after every lookup succeeds does bind call the private constructor, so
 * each public field of a returned instance is non-null. Callers get instances only through inflate
 * or bind, and getRoot returns the view the lookups ran against.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Instances cannot exist with missing views: the constructor is private, so the null checks in
 * bind are the only way in.
 */
public final class ThreadDetailsActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to LinearLayout; bind
   * fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View buttonsDivider1;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView imageViewAttachements;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final ProgressBar loadingForDescription;

  @NonNull
  public final ImageButton optionsMenu;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout rlAttachements;

  @NonNull
  public final ConstraintLayout rlDescription;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTransparent;

  /**
   * Stores the already-checked views as given and does no lookups or checks itself, so every
   * argument must come from bind's successful path.
   */
  private ThreadDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull View buttonsDivider1, @NonNull NestedScrollView content, @NonNull View divider,
      @NonNull ImageButton ibBack, @NonNull ImageView imageViewAttachements,
      @NonNull CustomAvatarView ivAvatar, @NonNull LinearLayout llHeader,
      @NonNull ProgressBar loadingForDescription, @NonNull ImageButton optionsMenu,
      @NonNull CircularProgressIndicator progressBar, @NonNull RelativeLayout relativeLayout3,
      @NonNull RelativeLayout rlAttachements, @NonNull ConstraintLayout rlDescription,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionLabel,
      @NonNull TextView tvName, @NonNull TextView tvNoConnection, @NonNull TextView tvTitle,
      @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.buttonsDivider1 = buttonsDivider1;
    this.content = content;
    this.divider = divider;
    this.ibBack = ibBack;
    this.imageViewAttachements = imageViewAttachements;
    this.ivAvatar = ivAvatar;
    this.llHeader = llHeader;
    this.loadingForDescription = loadingForDescription;
    this.optionsMenu = optionsMenu;
    this.progressBar = progressBar;
    this.relativeLayout3 = relativeLayout3;
    this.rlAttachements = rlAttachements;
    this.rlDescription = rlDescription;
    this.rlNoConnection = rlNoConnection;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvDescriptionLabel = tvDescriptionLabel;
    this.tvName = tvName;
    this.tvNoConnection = tvNoConnection;
    this.tvTitle = tvTitle;
    this.tvTransparent = tvTransparent;
  }

  /**
   * Returns the LinearLayout that was passed to bind, which is the inflated layout root and not a
   * parent it may have been attached to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must add it to a hierarchy or set it as content.
   */
  @NonNull
  public static ThreadDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters for the
    // root, while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.thread_details_activity, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated root rather than on parent, so lookups see only views from this
    // layout.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required IDs. The root must be a LinearLayout;
   * any other type fails with ClassCastException at the constructor call, after all lookups have
   * passed.
   */
  @NonNull
  public static ThreadDetailsActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the ID in id before looking it up, so the shared failure path below can
      // name the view that was not found. Lookups run in the listed order, so if tv_name and
      // tv_title are both absent, the error names tv_name.
      id = R.id.buttonsDivider1;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself.
      View buttonsDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider1 == null) {
        break missingId;
      }

      id = R.id.content;
      // The generic result is assigned to the declared type with no check, so a view with this ID
      // but another class shows up as ClassCastException rather than the missing-view error.
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.imageViewAttachements;
      ImageView imageViewAttachements = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAttachements == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.loadingForDescription;
      ProgressBar loadingForDescription = ViewBindings.findChildViewById(rootView, id);
      if (loadingForDescription == null) {
        break missingId;
      }

      id = R.id.optionsMenu;
      ImageButton optionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenu == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.rl_attachements;
      RelativeLayout rlAttachements = ViewBindings.findChildViewById(rootView, id);
      if (rlAttachements == null) {
        break missingId;
      }

      id = R.id.rl_description;
      ConstraintLayout rlDescription = ViewBindings.findChildViewById(rootView, id);
      if (rlDescription == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionLabel;
      TextView tvDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTransparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null; the cast ties the binding to a
      // LinearLayout root.
      return new ThreadDetailsActivityBinding((LinearLayout) rootView, buttonsDivider1, content,
          divider, ibBack, imageViewAttachements, ivAvatar, llHeader, loadingForDescription,
          optionsMenu, progressBar, relativeLayout3, rlAttachements, rlDescription, rlNoConnection,
          toolbar, tvDescription, tvDescriptionLabel, tvName, tvNoConnection, tvTitle,
          tvTransparent);
    }
    // Turns the numeric ID of the failed lookup into its full resource name, in package:type/entry
    // form, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match this binding surfaces here at bind time, rather than later at
    // the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
