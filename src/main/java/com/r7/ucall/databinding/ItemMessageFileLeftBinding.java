/*
 * Gives typed access to every view of the incoming file message row, the item laid out from
 * R.layout.item_message_file_left. inflate creates the view tree and hands it to bind, which finds
 * the required views one by one and gives up at the first absent id by throwing with that id's
 * resource name. The reactions and thread areas are not kept as plain views but wrapped in their
 * own nested bindings. The resulting object only holds references to views inside one tree, so it
 * stays valid as long as that tree is reused, for example by a list row holder.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;
import com.r7.ucall.widget.link_preview.LinkPreview;

public final class ItemMessageFileLeftBinding implements ViewBinding {
  /**
   * Same object as parentView; both come from the one LinearLayout passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomAvatarView avatar;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final ImageView ibDownload;

  @NonNull
  public final ImageView ibLoadStop;

  @NonNull
  public final ImageView icDoc;

  /**
   * Nested binding over the included reactions block, built by IncludeReactionsBinding.bind during
   * this binding's own bind.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  /**
   * Nested binding over the included thread block, built the same way as includeReactions.
   */
  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final LinearLayout llMainContentMessage;

  @NonNull
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * The layout root itself, reached through the root's own id rather than a child lookup.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final CircularProgressIndicator pbDownloading;

  @NonNull
  public final ProgressBar pbUploading;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlFileContent;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final CheckBox selectionCb;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvExtension;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvFilesize;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Only bind calls this, after every lookup has produced a view, so all fields are non-null from
   * construction on.
   */
  private ItemMessageFileLeftBinding(@NonNull LinearLayout rootView, @NonNull CustomAvatarView avatar,
      @NonNull RelativeLayout avatarContainer, @NonNull RelativeLayout content,
      @NonNull LinearLayout contentContainer, @NonNull View emptySpace, @NonNull ImageView ibDownload,
      @NonNull ImageView ibLoadStop, @NonNull ImageView icDoc,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivPinned, @NonNull LinkPreview linkPreview,
      @NonNull LinearLayout llMainContentMessage, @NonNull View marginStart,
      @NonNull MessageStatusView messageStatusView, @NonNull CustomBoldTextView name,
      @NonNull LinearLayout parentView, @NonNull CircularProgressIndicator pbDownloading,
      @NonNull ProgressBar pbUploading, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rlFileContent, @NonNull RelativeLayout rlPreview,
      @NonNull CheckBox selectionCb, @NonNull TextView time, @NonNull TextView tvExtension,
      @NonNull TextView tvFilename, @NonNull TextView tvFilesize,
      @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent,
      @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.ibDownload = ibDownload;
    this.ibLoadStop = ibLoadStop;
    this.icDoc = icDoc;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.linkPreview = linkPreview;
    this.llMainContentMessage = llMainContentMessage;
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.parentView = parentView;
    this.pbDownloading = pbDownloading;
    this.pbUploading = pbUploading;
    this.rl1 = rl1;
    this.rlFileContent = rlFileContent;
    this.rlPreview = rlPreview;
    this.selectionCb = selectionCb;
    this.time = time;
    this.tvExtension = tvExtension;
    this.tvFilename = tvFilename;
    this.tvFilesize = tvFilesize;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageFileLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageFileLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view manually, so bind receives the
    // inflated root rather than the parent; parent must be non-null if attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.item_message_file_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, such as a recycled row. Lookups run in a
   * fixed order, and id always holds the id of the latest attempt, so the exception names the
   * first absent view; for instance, if avatar is present but avatar_container is absent, the
   * message names avatar_container.
   */
  @NonNull
  public static ItemMessageFileLeftBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.avatar;
      CustomAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.ib_download;
      ImageView ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.ib_load_stop;
      ImageView ibLoadStop = ViewBindings.findChildViewById(rootView, id);
      if (ibLoadStop == null) {
        break missingId;
      }

      id = R.id.ic_doc;
      ImageView icDoc = ViewBindings.findChildViewById(rootView, id);
      if (icDoc == null) {
        break missingId;
      }

      id = R.id.include_reactions;
      // Kept as a plain View first because the include's root type belongs to the nested layout;
      // the nested bind then resolves its own children.
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      // The nested bind can throw on its own for a view missing inside the included layout, in
      // which case the outer missing-id handling below is not reached.
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      id = R.id.include_thread;
      View includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }
      // Same pattern as the reactions include: a failure inside the thread layout surfaces from
      // IncludeThreadBinding.bind with that layout's id.
      IncludeThreadBinding binding_includeThread = IncludeThreadBinding.bind(includeThread);

      id = R.id.iv_pinned;
      ImageView ivPinned = ViewBindings.findChildViewById(rootView, id);
      if (ivPinned == null) {
        break missingId;
      }

      id = R.id.link_preview;
      LinkPreview linkPreview = ViewBindings.findChildViewById(rootView, id);
      if (linkPreview == null) {
        break missingId;
      }

      id = R.id.ll_main_content_message;
      LinearLayout llMainContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMainContentMessage == null) {
        break missingId;
      }

      id = R.id.margin_start;
      View marginStart = ViewBindings.findChildViewById(rootView, id);
      if (marginStart == null) {
        break missingId;
      }

      id = R.id.message_status_view;
      MessageStatusView messageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusView == null) {
        break missingId;
      }

      id = R.id.name;
      CustomBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root's own id is not found by the child lookup, so the root is cast directly; a root
      // that is not a LinearLayout throws a ClassCastException here instead of the missing-view
      // exception.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_downloading;
      CircularProgressIndicator pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
        break missingId;
      }

      id = R.id.pb_uploading;
      ProgressBar pbUploading = ViewBindings.findChildViewById(rootView, id);
      if (pbUploading == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_file_content;
      RelativeLayout rlFileContent = ViewBindings.findChildViewById(rootView, id);
      if (rlFileContent == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.selection_cb;
      CheckBox selectionCb = ViewBindings.findChildViewById(rootView, id);
      if (selectionCb == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_extension;
      TextView tvExtension = ViewBindings.findChildViewById(rootView, id);
      if (tvExtension == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_filesize;
      TextView tvFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesize == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextViewNoUnderline tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.whole_content;
      LinearLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      id = R.id.youContentRL;
      // Last required lookup; once it succeeds, every earlier lookup has also succeeded, so the
      // constructor gets a complete set.
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as parentView, so getRoot and parentView hand
      // back the same LinearLayout.
      return new ItemMessageFileLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, ibDownload, ibLoadStop, icDoc,
          binding_includeReactions, binding_includeThread, ivPinned, linkPreview,
          llMainContentMessage, marginStart, messageStatusView, name, parentView, pbDownloading,
          pbUploading, rl1, rlFileContent, rlPreview, selectionCb, time, tvExtension, tvFilename,
          tvFilesize, tvMessage, wholeContent, youContentRL);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
