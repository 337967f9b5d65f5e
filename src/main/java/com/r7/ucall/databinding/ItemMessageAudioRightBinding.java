/*
 * Holds typed references to the views of the right-hand audio message row, so callers reach each
 * child without repeated id lookups. Either inflate variant builds the view tree from
 * R.layout.item_message_audio_right and hands it to bind. bind searches that tree for every
 * required id and wraps three included sub-layouts in their own binding objects. It then passes
 * everything to the private constructor. A binding exists only when all lookups succeed; otherwise
 * bind throws a NullPointerException naming the first missing id, and getRoot and parentView both
 * return the root LinearLayout itself.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.MessageStatusView;

/**
 * Instances cannot change once built: every field is final and is set once by the private
 * constructor, so a binding stays tied to the single view tree that was passed to bind.
 */
public final class ItemMessageAudioRightBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Holds a binding rather than a raw view: bind finds the include_msg_actions view and passes it
   * to IncludeMessageActionsBinding.bind, storing that result here, and includeReactions and
   * includeThread below follow the same pattern.
   */
  @NonNull
  public final IncludeMessageActionsBinding includeMsgActions;

  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final ImageButton ivPlayPause;

  @NonNull
  public final LinearLayout llFilename;

  @NonNull
  public final LinearLayout llMainContentMessage;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final LinearLayout llMusic;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of looking up
   * a child, so any change made through parentView also shows on getRoot().
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final CircularProgressIndicator pbMusicDownloading;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlProgess;

  @NonNull
  public final SeekBar sbMusic;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFilename;

  /**
   * Typed as TextViewNoUnderline, so the tv_message lookup in bind is assigned straight to that
   * type; if the layout puts a plain TextView under that id, the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Private, so instances come only from bind, either directly or through inflate; bind calls this
   * only after every lookup has returned non-null, and the constructor itself checks nothing.
   */
  private ItemMessageAudioRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull ConstraintLayout contentContainer,
      @NonNull IncludeMessageActionsBinding includeMsgActions,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivPinned, @NonNull ImageButton ivPlayPause,
      @NonNull LinearLayout llFilename, @NonNull LinearLayout llMainContentMessage,
      @NonNull LinearLayout llMessage, @NonNull LinearLayout llMusic, @NonNull View marginEnd,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbMusicDownloading, @NonNull ProgressBar pbSending,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rlProgess, @NonNull SeekBar sbMusic,
      @NonNull TextView time, @NonNull TextView tvDuration, @NonNull TextView tvFilename,
      @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.includeMsgActions = includeMsgActions;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.ivPlayPause = ivPlayPause;
    this.llFilename = llFilename;
    this.llMainContentMessage = llMainContentMessage;
    this.llMessage = llMessage;
    this.llMusic = llMusic;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbMusicDownloading = pbMusicDownloading;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.rlProgess = rlProgess;
    this.sbMusic = sbMusic;
    this.time = time;
    this.tvDuration = tvDuration;
    this.tvFilename = tvFilename;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to the constructor, which bind obtained by casting its own
    // rootView argument.
    return rootView;
  }

  @NonNull
  public static ItemMessageAudioRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the inflater gives the root no
    // layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageAudioRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot means the inflater uses parent only to build layout params,
    // and the root is added to parent by hand below. When attachToParent is true, parent must be
    // non-null or addView throws. Any exception from bind for a missing view passes out of this
    // method unchanged.
    View root = inflater.inflate(R.layout.item_message_audio_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in a fixed order, setting id before each lookup, and reaches the constructor
   * only if none is null. Example: if the layout lacks both time and tv_message, time is checked
   * first, so the exception names time and tv_message is never looked up.
   */
  @NonNull
  public static ItemMessageAudioRightBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.include_msg_actions;
      View includeMsgActions = ViewBindings.findChildViewById(rootView, id);
      if (includeMsgActions == null) {
        break missingId;
      }
      // Reached only after include_msg_actions was found, so the nested bind always receives a
      // non-null view. Nothing here catches what it throws, so an exception from that call leaves
      // this bind as is.
      IncludeMessageActionsBinding binding_includeMsgActions = IncludeMessageActionsBinding.bind(includeMsgActions);

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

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

      id = R.id.iv_playPause;
      ImageButton ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ll_filename;
      LinearLayout llFilename = ViewBindings.findChildViewById(rootView, id);
      if (llFilename == null) {
        break missingId;
      }

      id = R.id.ll_main_content_message;
      LinearLayout llMainContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMainContentMessage == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.ll_music;
      LinearLayout llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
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

      // The root itself rather than a child, so no null check applies. The cast throws
      // ClassCastException if the inflated root is not a LinearLayout, and does so before the
      // remaining ids are checked.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_music_downloading;
      CircularProgressIndicator pbMusicDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbMusicDownloading == null) {
        break missingId;
      }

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

      id = R.id.rl_progess;
      RelativeLayout rlProgess = ViewBindings.findChildViewById(rootView, id);
      if (rlProgess == null) {
        break missingId;
      }

      id = R.id.sb_music;
      SeekBar sbMusic = ViewBindings.findChildViewById(rootView, id);
      if (sbMusic == null) {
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

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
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

      // The root is cast again for the constructor's rootView parameter, so rootView and
      // parentView end up as one object.
      return new ItemMessageAudioRightBinding((LinearLayout) rootView, content, contentContainer,
          binding_includeMsgActions, binding_includeReactions, binding_includeThread, ivPinned,
          ivPlayPause, llFilename, llMainContentMessage, llMessage, llMusic, marginEnd,
          messageStatusView, myContentRL, notDeliverd, parentView, pbMusicDownloading, pbSending,
          rl1, rlProgess, sbMusic, time, tvDuration, tvFilename, tvMessage, wholeContent);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns that
    // number into its package:type/entry name, so the message names the layout entry that is
    // missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
