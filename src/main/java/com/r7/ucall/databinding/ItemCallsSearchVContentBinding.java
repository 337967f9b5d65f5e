/*
 * Wraps the item_calls_search_v_content layout, rooted in a ConstraintLayout, in a binding with
 * eleven typed view fields. The inflate overloads create the tree and route it through bind. bind
 * resolves every child by id in a fixed sequence and constructs the binding only when all are
 * present. The first absent id becomes the message of a NullPointerException. Fields are final and
 * non-null, so code holding a binding can use any view without null checks.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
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

public final class ItemCallsSearchVContentBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the view given to bind after a cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires this to be an ImageButton and checkbox below to be a CheckBox. If the view found
   * under an id has an incompatible type, the assignment throws ClassCastException.
   */
  @NonNull
  public final ImageButton callButton;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView iconCallType;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivFavoriteContact;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so fields are set only after bind has confirmed that all eleven views exist.
   */
  private ItemCallsSearchVContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton callButton, @NonNull CheckBox checkbox, @NonNull ImageView iconCallType,
      @NonNull CustomAvatarView ivAvatar, @NonNull ImageView ivFavoriteContact,
      @NonNull ImageView ivGroup, @NonNull LinearLayout llAvatar, @NonNull LinearLayout llIcon,
      @NonNull TextView tvContent, @NonNull TextView tvContent2, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.checkbox = checkbox;
    this.iconCallType = iconCallType;
    this.ivAvatar = ivAvatar;
    this.ivFavoriteContact = ivFavoriteContact;
    this.ivGroup = ivGroup;
    this.llAvatar = llAvatar;
    this.llIcon = llIcon;
    this.tvContent = tvContent;
    this.tvContent2 = tvContent2;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallsSearchVContentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form returns an unattached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallsSearchVContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only lets the inflater create fitting layout
    // params, and attachment is done below so that bind sees the same root either way.
    View root = inflater.inflate(R.layout.item_calls_search_v_content, parent, false);
    // Requesting attachment requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallsSearchVContentBinding bind(@NonNull View rootView) {
    // Holds the id under lookup, so the failure path can name it after a break.
    int id;
    // Any break jumps past the return to the shared error code that follows this block.
    missingId: {
      // When more than one view is missing, only the first in this sequence is reported.
      id = R.id.callButton;
      ImageButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iconCallType;
      ImageView iconCallType = ViewBindings.findChildViewById(rootView, id);
      if (iconCallType == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_favorite_contact;
      ImageView ivFavoriteContact = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteContact == null) {
        break missingId;
      }

      id = R.id.iv_group;
      ImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      LinearLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ll_icon;
      LinearLayout llIcon = ViewBindings.findChildViewById(rootView, id);
      if (llIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This line runs only after all lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemCallsSearchVContentBinding((ConstraintLayout) rootView, callButton, checkbox,
          iconCallType, ivAvatar, ivFavoriteContact, ivGroup, llAvatar, llIcon, tvContent,
          tvContent2, tvName);
    }
    // Example: if only tv_content2 is missing, nine lookups pass, the tenth breaks with id =
    // R.id.tv_content2, and the message ends with id/tv_content2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
