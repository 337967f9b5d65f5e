/*
 * Holds typed references to the views of the item_message_video_right layout, so callers use
 * fields instead of repeated findViewById calls. inflate builds the layout with a LayoutInflater
 * and passes its root to bind. bind looks up each required child by id, wraps the two included
 * sub-layouts in their own binding objects, and hands everything to the private constructor. If
 * any required view is absent, bind throws instead of returning a partial binding. The finished
 * object only stores references, and getRoot returns the same LinearLayout that is also exposed as
 * parentView.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.RoundishImageView;
import com.r7.ucall.widget.link_preview.LinkPreview;

public final class ItemMessageVideoRightBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind casts the view it receives to
   * LinearLayout, so the layout's root element must be one or binding fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final View favoriteView;

  @NonNull
  public final ImageView ibDownload;

  @NonNull
  public final RoundishImageView image;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ProgressBar imagePB;

  /**
   * Nested binding rather than a plain view: bind finds the include's root by id and passes it to
   * IncludeReactionsBinding.bind, so the included layout's inner views are reached through this
   * object.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivDownloadStatus;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Same object as rootView and getRoot(); bind takes it from the root directly instead of
   * searching for it by id.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final CircularProgressIndicator pbSending;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final View selectedView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Private, so instances come only from bind after every view has been found; the constructor
   * itself performs no checks and just stores the references.
   */
  private ItemMessageVideoRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull View favoriteView, @NonNull ImageView ibDownload,
      @NonNull RoundishImageView image, @NonNull RelativeLayout imageLayout,
      @NonNull ProgressBar imagePB, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivDownloadStatus,
      @NonNull ImageView ivPinned, @NonNull ImageView ivPlay, @NonNull LinkPreview linkPreview,
      @NonNull View marginEnd, @NonNull MessageStatusView messageStatusView,
      @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
      @NonNull LinearLayout parentView, @NonNull CircularProgressIndicator pbSending,
      @NonNull RelativeLayout rl1, @NonNull View selectedView, @NonNull TextView time,
      @NonNull TextView tvDuration, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.favoriteView = favoriteView;
    this.ibDownload = ibDownload;
    this.image = image;
    this.imageLayout = imageLayout;
    this.imagePB = imagePB;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivPinned = ivPinned;
    this.ivPlay = ivPlay;
    this.linkPreview = linkPreview;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.selectedView = selectedView;
    this.time = time;
    this.tvDuration = tvDuration;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * the caller adds it to a hierarchy later.
   */
  @NonNull
  public static ItemMessageVideoRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageVideoRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches afterwards. With true, LayoutInflater
    // would return the parent rather than the item's root, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.item_message_video_right, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view of this layout, for example one being reused, and returns a
   * fresh binding over it. It either returns a complete binding or throws.
   */
  @NonNull
  public static ItemMessageVideoRightBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error below.
    int id;
    // The labeled block gives a single failure exit. Each failed lookup breaks out while id still
    // holds the id that was not found, and only a fully resolved set reaches the return inside the
    // block.
    missingId: {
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

      // Worked case: if content and content_container are found but empty_space is not, the break
      // leaves id equal to R.id.empty_space, the error names that view, and no later lookups run.
      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.favoriteView;
      View favoriteView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteView == null) {
        break missingId;
      }

      id = R.id.ib_download;
      ImageView ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.image;
      RoundishImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imagePB;
      ProgressBar imagePB = ViewBindings.findChildViewById(rootView, id);
      if (imagePB == null) {
        break missingId;
      }

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      // The include's root is wrapped before the next lookup, so the nested binding exists by the
      // time the constructor is called.
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      id = R.id.include_thread;
      View includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }
      IncludeThreadBinding binding_includeThread = IncludeThreadBinding.bind(includeThread);

      id = R.id.iv_download_status;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      id = R.id.iv_pinned;
      ImageView ivPinned = ViewBindings.findChildViewById(rootView, id);
      if (ivPinned == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.link_preview;
      LinkPreview linkPreview = ViewBindings.findChildViewById(rootView, id);
      if (linkPreview == null) {
        break missingId;
      }

      id = R.id.margin_end;
      View marginEnd = ViewBindings.findChildViewById(rootView, id);
      if (marginEnd == null) {
        break missingId;
      }

      id = R.id.message_status_view;
      MessageStatusView messageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusView == null) {
        break missingId;
      }

      id = R.id.myContentRL;
      LinearLayout myContentRL = ViewBindings.findChildViewById(rootView, id);
      if (myContentRL == null) {
        break missingId;
      }

      id = R.id.notDeliverd;
      ImageView notDeliverd = ViewBindings.findChildViewById(rootView, id);
      if (notDeliverd == null) {
        break missingId;
      }

      // The lookup helper searches only the root's children and never matches the root itself, so
      // the root's own view is cast here rather than found by id.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_sending;
      CircularProgressIndicator pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.selectedView;
      View selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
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

      // The root cast repeats the one made for parentView, so both fields refer to the same
      // LinearLayout.
      return new ItemMessageVideoRightBinding((LinearLayout) rootView, content, contentContainer,
          emptySpace, favoriteView, ibDownload, image, imageLayout, imagePB,
          binding_includeReactions, binding_includeThread, ivDownloadStatus, ivPinned, ivPlay,
          linkPreview, marginEnd, messageStatusView, myContentRL, notDeliverd, parentView, pbSending,
          rl1, selectedView, time, tvDuration, tvMessage, wholeContent);
    }
    // getResourceName turns the numeric id into its full resource name (package:type/entry), so
    // the message names the layout entry instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with a NullPointerException surfaces a layout that lacks a required view at
    // bind time, instead of later when a null field would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
