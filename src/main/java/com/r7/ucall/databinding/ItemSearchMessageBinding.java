/*
 * Binds the item_search_message layout to typed references for an avatar, two container layouts,
 * an image and four text views. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. Both paths end in bind, which finds every
 * child view by id before the private constructor stores them. The references are final, so a
 * binding describes one view tree for its whole life, and getRoot hands back that tree's root.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemSearchMessageBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type from View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomAvatarView avatar;

  @NonNull
  public final ConstraintLayout clDate;

  @NonNull
  public final LinearLayout clUserData;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessageText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so the only way to get an instance is bind, and only after every lookup has
   * succeeded; the arguments are not checked again here.
   */
  private ItemSearchMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull ConstraintLayout clDate,
      @NonNull LinearLayout clUserData, @NonNull ImageView ivFile, @NonNull TextView tvDate,
      @NonNull TextView tvMessageText, @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.clDate = clDate;
    this.clUserData = clUserData;
    this.ivFile = ivFile;
    this.tvDate = tvDate;
    this.tvMessageText = tvMessageText;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes from the XML are not turned into layout
    // parameters, and the caller supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because attaching would make inflate return the parent, while bind
    // needs the layout's own root; addView attaches it afterwards. A true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_search_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchMessageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks straight to the error path below, and reaching the end of the block
    // means all eight views were found. Example: if cl_date is absent, avatar is found, id is set
    // to R.id.cl_date, the lookup returns null, and the break carries that id out.
    missingId: {
      id = R.id.avatar;
      CustomAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cl_date;
      ConstraintLayout clDate = ViewBindings.findChildViewById(rootView, id);
      if (clDate == null) {
        break missingId;
      }

      id = R.id.cl_user_data;
      LinearLayout clUserData = ViewBindings.findChildViewById(rootView, id);
      if (clUserData == null) {
        break missingId;
      }

      id = R.id.iv_file;
      ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_message_text;
      TextView tvMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, even though all children were found.
      return new ItemSearchMessageBinding((ConstraintLayout) rootView, avatar, clDate, clUserData,
          ivFile, tvDate, tvMessageText, tvTitle, tvUserName);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full name, such as
    // one ending in id/cl_date, so the message names the entry that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
