/*
 * Wraps the inflated item_message_video_left layout in one object with a typed, final reference to
 * each required view, including the avatar, the name, a selection checkbox, the image area with
 * its play, download and duration views, and the two included sub-layouts. The inflate overloads
 * create the tree and hand its root to bind, which runs 27 ID lookups in field order and binds the
 * included reactions and thread layouts through their own classes. bind takes parentView from the
 * root itself and then calls the private constructor. The first absent ID stops bind with a
 * NullPointerException naming that ID, so no binding is ever returned with a missing view.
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
import com.r7.ucall.widget.RoundishImageView;
import com.r7.ucall.widget.avatar.CustomAvatarView;
import com.r7.ucall.widget.link_preview.LinkPreview;

/**
 * Fields are public and final and set once by the private constructor, so a binding cannot be
 * partly filled or repointed after bind returns.
 */
public final class ItemMessageVideoLeftBinding implements ViewBinding {
  /**
   * Same object as parentView; getRoot exposes it as a LinearLayout, which bind enforces with a
   * cast.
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
  public final RoundishImageView image;

  @NonNull
  public final RelativeLayout imageLayout;

  /**
   * Declared as a plain ProgressBar, unlike pbSending. If the layout's view for this ID is not a
   * ProgressBar or a subclass of it, bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar imagePB;

  /**
   * Bound from the included view's root by IncludeReactionsBinding.bind, so the views inside the
   * include are checked there, not in this class.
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
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Not a separate child: bind fills it with the root view cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout parentView;

  /**
   * Typed as the Material CircularProgressIndicator rather than ProgressBar. Swapping the widget
   * in the layout for another progress type makes bind fail with ClassCastException at this
   * lookup.
   */
  @NonNull
  public final CircularProgressIndicator pbSending;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final CheckBox selectionCb;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Takes the root plus one argument per field in the same order as the fields; it only stores
   * them, so every check lives in bind.
   */
  private ItemMessageVideoLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull ImageView ibDownload, @NonNull RoundishImageView image,
      @NonNull RelativeLayout imageLayout, @NonNull ProgressBar imagePB,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivDownloadStatus, @NonNull ImageView ivPinned, @NonNull ImageView ivPlay,
      @NonNull LinkPreview linkPreview, @NonNull View marginStart,
      @NonNull MessageStatusView messageStatusView, @NonNull CustomBoldTextView name,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbSending, @NonNull RelativeLayout rl1,
      @NonNull CheckBox selectionCb, @NonNull TextView time, @NonNull TextView tvDuration,
      @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent,
      @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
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
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.selectionCb = selectionCb;
    this.time = time;
    this.tvDuration = tvDuration;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root carries no layout params
   * from a container until the caller adds it somewhere.
   */
  @NonNull
  public static ItemMessageVideoLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the addView call below dereferences
   * it.
   */
  @NonNull
  public static ItemMessageVideoLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so inflate returns the layout's root and
    // not parent. parent only supplies layout params, and attaching is done separately just below.
    View root = inflater.inflate(R.layout.item_message_video_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root LinearLayout. Lookups search beneath it, and it is cast to
   * LinearLayout when parentView is filled.
   */
  @NonNull
  public static ItemMessageVideoLeftBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Lookups run in field order, starting at avatar and ending at youContentRL; if several IDs
    // are absent, only the earliest in that order is reported.
    missingId: {
      // Assigning id before the lookup means a break here leaves id as R.id.avatar, which is then
      // turned into the message below.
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
      // The included root is found by ID here, but its children are checked by the sub-binding; an
      // exception from that bind leaves this method before include_thread is tried.
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      id = R.id.include_thread;
      View includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }
      // Same pattern as the reactions include. A missing include_thread breaks with id set to
      // R.id.include_thread, while a missing view inside it throws from IncludeThreadBinding.bind
      // instead.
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

      id = R.id.notDeliverd;
      ImageView notDeliverd = ViewBindings.findChildViewById(rootView, id);
      if (notDeliverd == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException, after 19 lookups have already
      // succeeded, rather than with the missing-view exception.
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

      // Last lookup: once youContentRL is found, every required ID is present and the block ends
      // by returning.
      id = R.id.youContentRL;
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // Only reachable after all lookups succeed, so each argument is non-null. parentView and the
      // first argument are the same root object.
      return new ItemMessageVideoLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, ibDownload, image, imageLayout, imagePB,
          binding_includeReactions, binding_includeThread, ivDownloadStatus, ivPinned, ivPlay,
          linkPreview, marginStart, messageStatusView, name, notDeliverd, parentView, pbSending,
          rl1, selectionCb, time, tvDuration, tvMessage, wholeContent, youContentRL);
    }
    // Example: if selection_cb were missing, the lookups before it succeed, id is
    // R.id.selection_cb at the break, and getResourceName yields a name ending in id/selection_cb.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so inflate and bind can be called without a try block; the message carries the
    // resource name rather than the bare integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
