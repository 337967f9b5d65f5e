/*
 * Holds typed references to the views of the item_archive layout so callers can reach them without
 * repeated id lookups. Both inflate overloads build the layout and hand its root to bind. bind
 * finds each required child by id and throws if any is absent, and it can also be called directly
 * on a view inflated elsewhere. The root is a ConstraintLayout, and clRecent refers to that same
 * root object rather than to a child.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemArchiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child with this
   * id.
   */
  @NonNull
  public final ConstraintLayout clRecent;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final TextView tvArchive;

  @NonNull
  public final TextView tvArchiveDescription;

  @NonNull
  public final TextView tvCountArchive;

  private ItemArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRecent, @NonNull CustomAvatarView ivAvatar,
      @NonNull TextView tvArchive, @NonNull TextView tvArchiveDescription,
      @NonNull TextView tvCountArchive) {
    this.rootView = rootView;
    this.clRecent = clRecent;
    this.ivAvatar = ivAvatar;
    this.tvArchive = tvArchive;
    this.tvArchiveDescription = tvArchiveDescription;
    this.tvCountArchive = tvCountArchive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving the view detached; attaching happens below only on request, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id still holding the id
    // that was not found.
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
      // lookup runs.
      ConstraintLayout clRecent = (ConstraintLayout) rootView;

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_archive;
      TextView tvArchive = ViewBindings.findChildViewById(rootView, id);
      if (tvArchive == null) {
        break missingId;
      }

      id = R.id.tv_archive_description;
      TextView tvArchiveDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvArchiveDescription == null) {
        break missingId;
      }

      id = R.id.tv_count_archive;
      TextView tvCountArchive = ViewBindings.findChildViewById(rootView, id);
      if (tvCountArchive == null) {
        break missingId;
      }

      return new ItemArchiveBinding((ConstraintLayout) rootView, clRecent, ivAvatar, tvArchive,
          tvArchiveDescription, tvCountArchive);
    }
    // Turns the numeric id into its package:type/entry resource name, so a missing tv_archive
    // yields a message ending in id/tv_archive.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
