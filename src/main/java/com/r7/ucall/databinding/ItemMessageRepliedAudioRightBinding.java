/*
 * Wraps the inflated item_message_replied_audio_right layout in an object whose final fields hold
 * its child views, so callers reach them without repeated lookups. Callers get an instance from
 * either inflate overload, which inflates the layout and hands the root to bind, or by calling
 * bind directly on a root they already have. bind resolves each required child by resource ID,
 * turns the four included sub-layouts into their own binding objects, and passes everything to the
 * private constructor. The root must be a LinearLayout and every listed ID must exist under it,
 * otherwise bind throws before any binding is built.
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

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.link_preview.LinkPreview;

/**
 * Instances come only from bind, so each field is set once and is non-null once construction
 * returns; the object holds view references and keeps no other state.
 */
public final class ItemMessageRepliedAudioRightBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind also stores this same object in parentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  /**
   * A nested binding rather than a raw view: the included layout's children are resolved by its
   * own bind while this binding is being built.
   */
  @NonNull
  public final IncludeAudioPreviewBinding includeAudioPreview;

  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeRepliedMessageBinding includeRepliedMessage;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final LinearLayout llMessageContent;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so it and getRoot refer to
   * one view.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Private so that only bind, after every view has been found, can create an instance; it only
   * stores the arguments.
   */
  private ItemMessageRepliedAudioRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeAudioPreviewBinding includeAudioPreview,
      @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeRepliedMessageBinding includeRepliedMessage,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull LinkPreview linkPreview, @NonNull LinearLayout llMessageContent,
      @NonNull View marginEnd, @NonNull MessageStatusView messageStatusView,
      @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
      @NonNull LinearLayout parentView, @NonNull ProgressBar pbSending,
      @NonNull RelativeLayout rl1, @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeAudioPreview = includeAudioPreview;
    this.includeReactions = includeReactions;
    this.includeRepliedMessage = includeRepliedMessage;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.linkPreview = linkPreview;
    this.llMessageContent = llMessageContent;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.time = time;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
  }

  /**
   * Returns the root that bind received, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemMessageRepliedAudioRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageRepliedAudioRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but parent is still passed so the root's layout
    // parameters are generated for that container. Attaching, when asked, is done by hand in the
    // next step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_message_replied_audio_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child is reported only after the root may already
    // be in parent.
    return bind(root);
  }

  @NonNull
  public static ItemMessageRepliedAudioRightBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported by its ID.
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id names the view
    // that was not found. The normal path returns from inside the block and never reaches the
    // throw below.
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

      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.include_audio_preview;
      View includeAudioPreview = ViewBindings.findChildViewById(rootView, id);
      if (includeAudioPreview == null) {
        break missingId;
      }
      // The included root's own children are checked by IncludeAudioPreviewBinding.bind, which can
      // itself throw if one of them is missing, before the remaining lookups here run.
      IncludeAudioPreviewBinding binding_includeAudioPreview = IncludeAudioPreviewBinding.bind(includeAudioPreview);

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      id = R.id.include_replied_message;
      View includeRepliedMessage = ViewBindings.findChildViewById(rootView, id);
      if (includeRepliedMessage == null) {
        break missingId;
      }
      IncludeRepliedMessageBinding binding_includeRepliedMessage = IncludeRepliedMessageBinding.bind(includeRepliedMessage);

      id = R.id.include_thread;
      View includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }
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

      id = R.id.ll_message_content;
      LinearLayout llMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (llMessageContent == null) {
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

      // Cast without a check: a root that is not a LinearLayout ends in ClassCastException rather
      // than the missing-view message.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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

      return new ItemMessageRepliedAudioRightBinding((LinearLayout) rootView, content,
          contentContainer, emptySpace, binding_includeAudioPreview, binding_includeReactions,
          binding_includeRepliedMessage, binding_includeThread, ivPinned, linkPreview,
          llMessageContent, marginEnd, messageStatusView, myContentRL, notDeliverd, parentView,
          pbSending, rl1, time, tvMessage, wholeContent);
    }
    // getResourceName gives the full package:type/entry form. For example, if every view up to
    // time is found and time is not, id holds R.id.time, and the message ends with the app package
    // followed by ":id/time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
