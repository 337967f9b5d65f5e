/*
 * Binds the item_chat_bg layout, whose root is a RelativeLayout, to five typed child views. Of
 * these, three are RoundishImageView, one is a plain ImageView and one is a CardView. inflate
 * creates the tree, optionally adds it to a parent, and passes the root to bind. bind looks up
 * each child by id in order and constructs the binding only when all five exist. If any child is
 * missing, it throws a NullPointerException that names the first absent id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.RoundishImageView;

public final class ItemChatBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundishImageView chatBGDelete;

  @NonNull
  public final RoundishImageView imageBackground;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RoundishImageView ivImage;

  @NonNull
  public final CardView main;

  /**
   * Private; instances come only from bind once every child has been found.
   */
  private ItemChatBgBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundishImageView chatBGDelete, @NonNull RoundishImageView imageBackground,
      @NonNull ImageView ivIcon, @NonNull RoundishImageView ivImage,
      @NonNull CardView main) {
    this.rootView = rootView;
    this.chatBGDelete = chatBGDelete;
    this.imageBackground = imageBackground;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.main = main;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attachment is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBgBinding bind(@NonNull View rootView) {
    // Each step writes id before searching, so after a break id holds the missing view's id.
    int id;
    missingId: {
      // The order of these five lookups decides which id is reported when several are absent.
      id = R.id.chat_BG_delete;
      RoundishImageView chatBGDelete = ViewBindings.findChildViewById(rootView, id);
      if (chatBGDelete == null) {
        break missingId;
      }

      id = R.id.image_background;
      RoundishImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundishImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.main;
      CardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // This line runs only when all five views were found. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ItemChatBgBinding((RelativeLayout) rootView, chatBGDelete, imageBackground, ivIcon,
          ivImage, main);
    }
    // Example: if only main is missing, four lookups pass and the message ends with id/main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
