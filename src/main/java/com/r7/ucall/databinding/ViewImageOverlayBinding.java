/*
 * Holds typed references to the image overlay layout's views: a RelativeLayout root, seven image
 * buttons, two RelativeLayout bars and three text views. Both inflate methods end in bind, and
 * callers can also pass an already inflated root straight to bind. bind looks up each required
 * child by id in a fixed order and builds an instance only once all twelve are found. If one is
 * missing, it throws a NullPointerException that names the first absent id. Every field is final,
 * so a binding keeps the same views for its whole life.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ViewImageOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibForward;

  @NonNull
  public final ImageButton ibReply;

  @NonNull
  public final ImageButton ibSaveToGallery;

  @NonNull
  public final ImageButton ibShare;

  @NonNull
  public final ImageButton ibShowInChat;

  @NonNull
  public final RelativeLayout rlBottomBar;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so the only way to get an instance is bind, which passes each view only after
   * checking that it is non-null.
   */
  private ViewImageOverlayBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibDelete, @NonNull ImageButton ibForward, @NonNull ImageButton ibReply,
      @NonNull ImageButton ibSaveToGallery, @NonNull ImageButton ibShare,
      @NonNull ImageButton ibShowInChat, @NonNull RelativeLayout rlBottomBar,
      @NonNull RelativeLayout topBar, @NonNull TextView tvAuthor, @NonNull TextView tvDate,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibDelete = ibDelete;
    this.ibForward = ibForward;
    this.ibReply = ibReply;
    this.ibSaveToGallery = ibSaveToGallery;
    this.ibShare = ibShare;
    this.ibShowInChat = ibShowInChat;
    this.rlBottomBar = rlBottomBar;
    this.topBar = topBar;
    this.tvAuthor = tvAuthor;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
  }

  /**
   * The return type is narrowed from View to RelativeLayout, so callers can use RelativeLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached, so the
    // caller must add getRoot() to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params for the root while this method decides
    // separately whether to attach it.
    View root = inflater.inflate(R.layout.view_image_overlay, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException after the layout has already been inflated.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageOverlayBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup sets id before it searches, so a break leaves id at the view that failed.
    // Example: if ib_reply is absent, ib_back, ib_delete and ib_forward are found, id ends as
    // R.id.ib_reply, and later ids are never checked.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_delete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ib_forward;
      ImageButton ibForward = ViewBindings.findChildViewById(rootView, id);
      if (ibForward == null) {
        break missingId;
      }

      id = R.id.ib_reply;
      ImageButton ibReply = ViewBindings.findChildViewById(rootView, id);
      if (ibReply == null) {
        break missingId;
      }

      id = R.id.ib_save_to_gallery;
      ImageButton ibSaveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (ibSaveToGallery == null) {
        break missingId;
      }

      id = R.id.ib_share;
      ImageButton ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.ib_show_in_chat;
      ImageButton ibShowInChat = ViewBindings.findChildViewById(rootView, id);
      if (ibShowInChat == null) {
        break missingId;
      }

      id = R.id.rl_bottom_bar;
      RelativeLayout rlBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast needs the bound root to be a RelativeLayout. Any other root type fails here with
      // a ClassCastException, even after all twelve children were found.
      return new ViewImageOverlayBinding((RelativeLayout) rootView, ibBack, ibDelete, ibForward,
          ibReply, ibSaveToGallery, ibShare, ibShowInChat, rlBottomBar, topBar, tvAuthor, tvDate,
          tvMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
