/*
 * Gives typed access to six views of the fragment_chat_list layout plus its ConstraintLayout root.
 * The inflate overloads create the tree and pass its root to bind. bind looks up each view by id
 * in a fixed order and either builds the binding or throws an exception naming the first id it
 * could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Here the root is a ConstraintLayout, so bind must receive the root of this layout and not an
 * inner view.
 */
public final class FragmentChatListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyChatHeader;

  @NonNull
  public final ImageView emptyChatImage;

  @NonNull
  public final TextView emptyChatText;

  @NonNull
  public final RelativeLayout noRecents;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RecyclerView rvRecent;

  private FragmentChatListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyChatHeader, @NonNull ImageView emptyChatImage,
      @NonNull TextView emptyChatText, @NonNull RelativeLayout noRecents,
      @NonNull RelativeLayout progressLayout, @NonNull RecyclerView rvRecent) {
    this.rootView = rootView;
    this.emptyChatHeader = emptyChatHeader;
    this.emptyChatImage = emptyChatImage;
    this.emptyChatText = emptyChatText;
    this.noRecents = noRecents;
    this.progressLayout = progressLayout;
    this.rvRecent = rvRecent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root itself, and the parent only
    // supplies LayoutParams; if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Six checks run in this order; if both empty_chat_text and rvRecent are absent, the
      // exception names empty_chat_text and rvRecent is never looked up.
      id = R.id.empty_chat_header;
      TextView emptyChatHeader = ViewBindings.findChildViewById(rootView, id);
      if (emptyChatHeader == null) {
        break missingId;
      }

      id = R.id.empty_chat_image;
      ImageView emptyChatImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyChatImage == null) {
        break missingId;
      }

      id = R.id.empty_chat_text;
      TextView emptyChatText = ViewBindings.findChildViewById(rootView, id);
      if (emptyChatText == null) {
        break missingId;
      }

      id = R.id.no_recents;
      RelativeLayout noRecents = ViewBindings.findChildViewById(rootView, id);
      if (noRecents == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // This id is written in camel case while the others use underscores, so the layout must
      // declare it with exactly this spelling.
      id = R.id.rvRecent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a view of another type, even when
      // every child was found.
      return new FragmentChatListBinding((ConstraintLayout) rootView, emptyChatHeader,
          emptyChatImage, emptyChatText, noRecents, progressLayout, rvRecent);
    }
    // The id left over from the failed check is resolved to its resource name, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
