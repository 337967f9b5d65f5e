/*
 * Binds the item_search_w_content layout to typed references for a button, a checkbox, an avatar,
 * three icons, three container layouts, a separator and four text views. Both inflate overloads
 * create the view tree and hand it to bind, and bind also accepts a root inflated elsewhere. bind
 * looks up all fourteen children in a fixed order and builds the binding only when every one is
 * present; otherwise it reports the first id it could not find. The root must be a
 * ConstraintLayout, which getRoot returns without a cast.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemSearchWContentBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot, whose return type is narrowed from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton callButton;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView ivAttachement;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivFavoriteContact;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final LinearLayout llAttachements;

  @NonNull
  public final RelativeLayout llAvatar;

  @NonNull
  public final LinearLayout llIcon;

  /**
   * Typed as plain View, so bind accepts any view type under this id, and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvAttributes;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ItemSearchWContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton callButton, @NonNull CheckBox checkbox,
      @NonNull ImageView ivAttachement, @NonNull CustomAvatarView ivAvatar,
      @NonNull ImageView ivFavoriteContact, @NonNull ImageView ivGroup,
      @NonNull LinearLayout llAttachements, @NonNull RelativeLayout llAvatar,
      @NonNull LinearLayout llIcon, @NonNull View separator, @NonNull TextView tvAttributes,
      @NonNull TextView tvAuthor, @NonNull TextView tvContent, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.checkbox = checkbox;
    this.ivAttachement = ivAttachement;
    this.ivAvatar = ivAvatar;
    this.ivFavoriteContact = ivFavoriteContact;
    this.ivGroup = ivGroup;
    this.llAttachements = llAttachements;
    this.llAvatar = llAvatar;
    this.llIcon = llIcon;
    this.separator = separator;
    this.tvAttributes = tvAttributes;
    this.tvAuthor = tvAuthor;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchWContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment; with a null parent the
    // root's layout attributes are not turned into layout parameters, so the caller supplies them
    // when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchWContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflate would otherwise return the
    // parent, and bind needs the layout's own root; addView then attaches it. Passing true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_search_w_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchWContentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in this order and stop at the first null, and the views found before it are
    // dropped. Example: with the call button and checkbox present but iv_attachement missing, id
    // ends as R.id.iv_attachement and the break skips the other eleven lookups.
    missingId: {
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

      id = R.id.iv_attachement;
      ImageView ivAttachement = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachement == null) {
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

      id = R.id.ll_attachements;
      LinearLayout llAttachements = ViewBindings.findChildViewById(rootView, id);
      if (llAttachements == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      RelativeLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ll_icon;
      LinearLayout llIcon = ViewBindings.findChildViewById(rootView, id);
      if (llIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_attributes;
      TextView tvAttributes = ViewBindings.findChildViewById(rootView, id);
      if (tvAttributes == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ItemSearchWContentBinding((ConstraintLayout) rootView, callButton, checkbox,
          ivAttachement, ivAvatar, ivFavoriteContact, ivGroup, llAttachements, llAvatar, llIcon,
          separator, tvAttributes, tvAuthor, tvContent, tvName);
    }
    // id still holds the value from the failed lookup, so getResourceName yields that entry's full
    // name, for example one ending in id/iv_attachement, and the NullPointerException names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
