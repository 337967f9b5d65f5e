/*
 * Gives typed access to the views of the reply screen layout, either by inflating
 * R.layout.activity_reply or by binding a view tree that is already inflated. Both inflate
 * overloads end in bind, which looks up each required child by its id in a fixed order. bind
 * builds a binding only when every lookup succeeds, and otherwise throws a NullPointerException
 * naming the first id it could not find. All view references are final and set once in the private
 * constructor, so a binding keeps pointing at the same views for its whole life.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomButton;
import com.r7.ucall.widget.CustomEditText;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.roundimage.RoundImageView;
import com.r7.ucall.widget.roundimage.RoundedImageView;

/**
 * Exposes one public final field per id-bearing view that bind looks up; the root is kept private
 * and reached through getRoot.
 */
public final class ActivityReplyBinding implements ViewBinding {
  /**
   * Holds the very view passed to bind, cast to RelativeLayout there, so a layout whose root is
   * another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final ProgressBar avatarProgressBar;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CustomEditText etMessage;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final ProgressBar imageProgressBar;

  @NonNull
  public final RelativeLayout layoutForSend;

  @NonNull
  public final CustomButton leftButton;

  /**
   * line and line2 are typed as plain View, so callers get only the base View methods on them.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final ProgressBar loadingAboveSendButton;

  @NonNull
  public final RelativeLayout messageHolderView;

  @NonNull
  public final CustomTextView nameOfUser;

  @NonNull
  public final RelativeLayout relativeForAvatar;

  @NonNull
  public final CustomButton rightButton;

  @NonNull
  public final CustomTextView tvMessage;

  @NonNull
  public final RelativeLayout userData;

  private ActivityReplyBinding(@NonNull RelativeLayout rootView, @NonNull RoundImageView avatar,
      @NonNull ProgressBar avatarProgressBar, @NonNull ImageButton btnSend,
      @NonNull CardView cardView, @NonNull CustomEditText etMessage,
      @NonNull RoundedImageView image, @NonNull ProgressBar imageProgressBar,
      @NonNull RelativeLayout layoutForSend, @NonNull CustomButton leftButton, @NonNull View line,
      @NonNull View line2, @NonNull ProgressBar loadingAboveSendButton,
      @NonNull RelativeLayout messageHolderView, @NonNull CustomTextView nameOfUser,
      @NonNull RelativeLayout relativeForAvatar, @NonNull CustomButton rightButton,
      @NonNull CustomTextView tvMessage, @NonNull RelativeLayout userData) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarProgressBar = avatarProgressBar;
    this.btnSend = btnSend;
    this.cardView = cardView;
    this.etMessage = etMessage;
    this.image = image;
    this.imageProgressBar = imageProgressBar;
    this.layoutForSend = layoutForSend;
    this.leftButton = leftButton;
    this.line = line;
    this.line2 = line2;
    this.loadingAboveSendButton = loadingAboveSendButton;
    this.messageHolderView = messageHolderView;
    this.nameOfUser = nameOfUser;
    this.relativeForAvatar = relativeForAvatar;
    this.rightButton = rightButton;
    this.tvMessage = tvMessage;
    this.userData = userData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance bind received, not a copy or a fresh lookup.
    return rootView;
  }

  @NonNull
  public static ActivityReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the inflated root gets no layout parameters generated
    // from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done separately below, so the root
    // is what gets bound, not the parent.
    View root = inflater.inflate(R.layout.activity_reply, parent, false);
    if (attachToParent) {
      // Runs before bind, so if a view is missing the root is already added to parent when the
      // exception is thrown. Passing true with a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported; if both avatar and btnSend were
      // absent, the message would name avatar, since the block is left at the first miss.
      id = R.id.avatar;
      RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarProgressBar;
      ProgressBar avatarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (avatarProgressBar == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.etMessage;
      CustomEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageProgressBar;
      ProgressBar imageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressBar == null) {
        break missingId;
      }

      id = R.id.layoutForSend;
      RelativeLayout layoutForSend = ViewBindings.findChildViewById(rootView, id);
      if (layoutForSend == null) {
        break missingId;
      }

      id = R.id.leftButton;
      CustomButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.loadingAboveSendButton;
      ProgressBar loadingAboveSendButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingAboveSendButton == null) {
        break missingId;
      }

      id = R.id.messageHolderView;
      RelativeLayout messageHolderView = ViewBindings.findChildViewById(rootView, id);
      if (messageHolderView == null) {
        break missingId;
      }

      id = R.id.nameOfUser;
      CustomTextView nameOfUser = ViewBindings.findChildViewById(rootView, id);
      if (nameOfUser == null) {
        break missingId;
      }

      id = R.id.relativeForAvatar;
      RelativeLayout relativeForAvatar = ViewBindings.findChildViewById(rootView, id);
      if (relativeForAvatar == null) {
        break missingId;
      }

      id = R.id.rightButton;
      CustomButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // The resource id is tv_message while the field is tvMessage; the lookup uses the resource
      // id.
      id = R.id.tv_message;
      CustomTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.userData;
      RelativeLayout userData = ViewBindings.findChildViewById(rootView, id);
      if (userData == null) {
        break missingId;
      }

      // Reached only when all 18 lookups found a view, so no argument here is null.
      return new ActivityReplyBinding((RelativeLayout) rootView, avatar, avatarProgressBar,
          btnSend, cardView, etMessage, image, imageProgressBar, layoutForSend, leftButton, line,
          line2, loadingAboveSendButton, messageHolderView, nameOfUser, relativeForAvatar,
          rightButton, tvMessage, userData);
    }
    // Reached only through a break, so id holds a real view id from R.id.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only userData were missing, the 17 earlier lookups would pass, the last
    // would break, and the message would end with userData's full resource name in package:id/name
    // form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
