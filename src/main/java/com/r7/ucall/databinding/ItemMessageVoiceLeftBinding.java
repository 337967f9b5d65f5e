/*
 * Binds the item_message_voice_left layout to one object whose fields point at its views: avatar
 * and name, a play/pause button, a waveform seek bar, duration and time labels, a selection
 * checkbox, and the message text. Both inflate overloads create the view hierarchy and end in
 * bind. bind resolves each required child by id in a fixed sequence, turns the two included
 * sub-layouts into nested bindings, and passes the complete set to the private constructor. A
 * missing view makes bind throw, naming the first absent id. After construction, the object is a
 * read-only holder whose root is also available as parentView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.masoudss.lib.WaveformSeekBar;
import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemMessageVoiceLeftBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind casts its argument to LinearLayout, so binding any layout
   * whose root is a different type ends with a ClassCastException.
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

  /**
   * Nested binding for an included sub-layout: its root is found by id, then given to
   * IncludeReactionsBinding.bind, and the inner views are read through this object.
   */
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
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * Identical to rootView; it comes from the view passed to bind, not from an id search.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final CircularProgressIndicator pbMusicDownloading;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlProgess;

  @NonNull
  public final CheckBox selectionCb;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final WaveformSeekBar waveformVoice;

  @NonNull
  public final LinearLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Reachable only through bind, which has already checked every argument for null. The
   * constructor simply assigns each reference to its field.
   */
  private ItemMessageVoiceLeftBinding(@NonNull LinearLayout rootView, @NonNull CustomAvatarView avatar,
      @NonNull RelativeLayout avatarContainer, @NonNull RelativeLayout content,
      @NonNull LinearLayout contentContainer, @NonNull View emptySpace,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivPinned, @NonNull ImageButton ivPlayPause,
      @NonNull LinearLayout llFilename, @NonNull LinearLayout llMainContentMessage,
      @NonNull View marginStart, @NonNull MessageStatusView messageStatusView,
      @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbMusicDownloading, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rlProgess, @NonNull CheckBox selectionCb, @NonNull TextView time,
      @NonNull TextView tvDuration, @NonNull TextViewNoUnderline tvMessage,
      @NonNull WaveformSeekBar waveformVoice, @NonNull LinearLayout wholeContent,
      @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.ivPlayPause = ivPlayPause;
    this.llFilename = llFilename;
    this.llMainContentMessage = llMainContentMessage;
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.parentView = parentView;
    this.pbMusicDownloading = pbMusicDownloading;
    this.rl1 = rl1;
    this.rlProgess = rlProgess;
    this.selectionCb = selectionCb;
    this.time = time;
    this.tvDuration = tvDuration;
    this.tvMessage = tvMessage;
    this.waveformVoice = waveformVoice;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: nothing is attached, and the root's layout params are not
   * generated from any container.
   */
  @NonNull
  public static ItemMessageVoiceLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageVoiceLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. Passing true would make LayoutInflater return the parent,
    // and bind would then look for this item's views under the wrong root.
    View root = inflater.inflate(R.layout.item_message_voice_left, parent, false);
    // Attaching by hand keeps root pointing at the item itself; parent has to be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates a binding over an existing view tree of this layout, such as a reused list row. It
   * does not inflate anything and never returns a partially filled object.
   */
  @NonNull
  public static ItemMessageVoiceLeftBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error below.
    int id;
    // Every lookup below either succeeds or leaves the block through this label, with id naming
    // the view that could not be found. The return statement inside the block is reached only when
    // all lookups succeed.
    missingId: {
      // The sequence matters for the error: avatar is checked first, so a layout missing both
      // avatar and name reports R.id.avatar and never reaches the name lookup.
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

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      // The include must exist before its binding is built, so the null check above comes first;
      // the nested binding is what the constructor stores.
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      id = R.id.include_thread;
      View includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }
      // Same pattern as the reactions include: the found view is wrapped in its own binding before
      // the lookups continue.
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

      // The root is not found by id, because the lookup helper only searches the root's children
      // and would not match the root itself; it is cast directly instead.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_music_downloading;
      CircularProgressIndicator pbMusicDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbMusicDownloading == null) {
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

      id = R.id.waveform_voice;
      WaveformSeekBar waveformVoice = ViewBindings.findChildViewById(rootView, id);
      if (waveformVoice == null) {
        break missingId;
      }

      id = R.id.whole_content;
      LinearLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      id = R.id.youContentRL;
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root cast here is the same one already used
      // for parentView.
      return new ItemMessageVoiceLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, binding_includeReactions, binding_includeThread,
          ivPinned, ivPlayPause, llFilename, llMainContentMessage, marginStart, messageStatusView,
          name, parentView, pbMusicDownloading, rl1, rlProgess, selectionCb, time, tvDuration,
          tvMessage, waveformVoice, wholeContent, youContentRL);
    }
    // Converts the last attempted id into its package:type/entry name, so the message identifies
    // which view the layout lacks rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at bind time, so a layout missing a required view fails immediately instead of
    // producing a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
