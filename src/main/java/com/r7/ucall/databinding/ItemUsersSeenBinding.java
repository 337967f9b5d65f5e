/*
 * Binds the item_users_seen layout. inflate builds the tree and hands it to bind, which looks up
 * avatar, nameOfUser and timestamp and returns a binding only if all three exist. The first absent
 * view, in that lookup order, is reported by resource name in a NullPointerException. parentView
 * is the root RelativeLayout itself.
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
import com.r7.ucall.widget.roundimage.RoundImageView;

public final class ItemUsersSeenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final CustomTextView nameOfUser;

  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final CustomTextView timestamp;

  private ItemUsersSeenBinding(@NonNull RelativeLayout rootView, @NonNull RoundImageView avatar,
      @NonNull CustomTextView nameOfUser, @NonNull RelativeLayout parentView,
      @NonNull CustomTextView timestamp) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameOfUser = nameOfUser;
    this.parentView = parentView;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersSeenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersSeenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate step, so the inflater returns the layout's own root rather than
    // parent, which bind needs. With parent null and attachToParent true, addView throws.
    View root = inflater.inflate(R.layout.item_users_seen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersSeenBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to that view's id. For example, if avatar and
    // nameOfUser are found but timestamp is absent, id stays at R.id.timestamp and the message
    // names timestamp.
    missingId: {
      id = R.id.avatar;
      RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nameOfUser;
      CustomTextView nameOfUser = ViewBindings.findChildViewById(rootView, id);
      if (nameOfUser == null) {
        break missingId;
      }

      // There is no lookup or null check here, because the root itself serves as parentView. A
      // root that is not a RelativeLayout throws a ClassCastException at this cast.
      RelativeLayout parentView = (RelativeLayout) rootView;

      id = R.id.timestamp;
      CustomTextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new ItemUsersSeenBinding((RelativeLayout) rootView, avatar, nameOfUser, parentView,
          timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
