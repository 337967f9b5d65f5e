/*
 * Binds the activity_contact_detail layout, whose root is a LinearLayout, to seven typed child
 * views. inflate builds the tree and passes its root to bind, which finds each child by id in
 * field order. bind either constructs the binding through the private constructor or throws
 * NullPointerException naming the first id it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ActivityContactDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  /**
   * Declared as ImageView, so any ImageView subclass, ImageButton included, satisfies the ib_back
   * lookup.
   */
  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final RecyclerView rvEmails;

  @NonNull
  public final TextView tvName;

  /**
   * Only stores references that bind has already checked for null; the parameter order must match
   * the argument order in bind.
   */
  private ActivityContactDetailBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull ImageView ibBack, @NonNull CustomAvatarView ivAvatar,
      @NonNull RelativeLayout rlAvatar, @NonNull RecyclerView rvContacts,
      @NonNull RecyclerView rvEmails, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.ibBack = ibBack;
    this.ivAvatar = ivAvatar;
    this.rlAvatar = rlAvatar;
    this.rvContacts = rvContacts;
    this.rvEmails = rvEmails;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because it receives the inflated root
   * through addView.
   */
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's root is returned; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up btn_save through tv_name in that order, and the first one missing stops the chain.
   */
  @NonNull
  public static ActivityContactDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.rv_emails;
      RecyclerView rvEmails = ViewBindings.findChildViewById(rootView, id);
      if (rvEmails == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every child was found, so a root of
      // another type shows up as ClassCastException only when all ids exist.
      return new ActivityContactDetailBinding((LinearLayout) rootView, btnSave, ibBack, ivAvatar,
          rlAvatar, rvContacts, rvEmails, tvName);
    }
    // Resolves the failing id to its resource name for the message, for example
    // package:id/rv_emails when rv_emails is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
