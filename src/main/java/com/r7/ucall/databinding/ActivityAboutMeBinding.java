/*
 * Inflates or wraps the about-me screen's layout and keeps typed references to its views. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up each required child by
 * ID, stops at the first one that is absent and throws, so a binding object exists only when all
 * seven views were found. Callers use getRoot as the content view and read the public fields
 * instead of repeating view lookups.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Holds the views of the activity_about_me layout: the toolbar with back, title and save, and the
 * description field with its length counter. All seven child views are required.
 */
public final class ActivityAboutMeBinding implements ViewBinding {
  /**
   * Holds the view bind received, cast to ConstraintLayout, so a layout whose root has another
   * type makes bind throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAboutMe;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvStatusLength;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private ActivityAboutMeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etAboutMe,
      @NonNull ImageButton ibBack, @NonNull ConstraintLayout mainCl, @NonNull TextView name,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvSave,
      @NonNull TextView tvStatusLength) {
    this.rootView = rootView;
    this.etAboutMe = etAboutMe;
    this.ibBack = ibBack;
    this.mainCl = mainCl;
    this.name = name;
    this.toolbar = toolbar;
    this.tvSave = tvSave;
    this.tvStatusLength = tvStatusLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received; no new inflation happens here.
    return rootView;
  }

  @NonNull
  public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's XML layout params have no container
    // to resolve against; the caller adds getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent's LayoutParams without
    // adding the root; the add happens below. With attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutMeBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set, which skips the
    // return; leaving the block at its end therefore always means a view was missing.
    missingId: {
      id = R.id.etAboutMe;
      // Searches below rootView by ID; null means the layout has no view with that ID.
      EditText etAboutMe = ViewBindings.findChildViewById(rootView, id);
      if (etAboutMe == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.mainCl;
      ConstraintLayout mainCl = ViewBindings.findChildViewById(rootView, id);
      if (mainCl == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvStatusLength;
      TextView tvStatusLength = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLength == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new ActivityAboutMeBinding((ConstraintLayout) rootView, etAboutMe, ibBack, mainCl,
          name, toolbar, tvSave, tvStatusLength);
    }
    // getResourceName turns the int ID into its full name: a missing tvSave gives a name of the
    // form package:id/tvSave.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate or bind need no try block; the message names only the first
    // missing view, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
