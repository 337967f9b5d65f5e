/*
 * Gives typed access to every view in the item_message_voice_right layout. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind finds each required child
 * by id, wraps the two included sub-layouts in their own bindings, and hands everything to the
 * private constructor. bind throws as soon as one expected view is absent, so a built instance has
 * every field set. The root also serves as parentView, so rootView and parentView hold the same
 * LinearLayout.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.masoudss.lib.WaveformSeekBar;
import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.MessageStatusView;

public final class ItemMessageVoiceRightBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object stored in parentView.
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
   * Holds a binding for the included reaction layout rather than a raw view.
   * IncludeReactionsBinding.bind produces it from the included view that bind finds here.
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
  public final LinearLayout llMessage;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Unlike the other fields, this one is not looked up: bind assigns the root itself, so it equals
   * getRoot().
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
  public final TextView time;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final WaveformSeekBar waveformVoice;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Only stores references. bind, its sole caller, has already checked each looked-up view for
   * null.
   */
  private ItemMessageVoiceRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull ImageButton ivPlayPause, @NonNull LinearLayout llFilename,
      @NonNull LinearLayout llMessage, @NonNull View marginEnd,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbMusicDownloading, @NonNull ProgressBar pbSending,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rlProgess, @NonNull TextView time,
      @NonNull TextView tvDuration, @NonNull TextViewNoUnderline tvMessage,
      @NonNull WaveformSeekBar waveformVoice, @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.ivPlayPause = ivPlayPause;
    this.llFilename = llFilename;
    this.llMessage = llMessage;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbMusicDownloading = pbMusicDownloading;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.rlProgess = rlProgess;
    this.time = time;
    this.tvDuration = tvDuration;
    this.tvMessage = tvMessage;
    this.waveformVoice = waveformVoice;
    this.wholeContent = wholeContent;
  }

  /**
   * Returns the top of the inflated tree, which is the view to attach to a parent container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the layout's root have no parent to
   * build LayoutParams from and are dropped. Use the three-argument form when sizing must follow a
   * parent.
   */
  @NonNull
  public static ItemMessageVoiceRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the view afterwards, so parent only supplies
   * LayoutParams during inflation. attachToParent set to true requires a non-null parent, because
   * addView is called on it directly.
   */
  @NonNull
  public static ItemMessageVoiceRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_voice_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child raises its exception after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first one not found. For example, a
   * missing ivPinned ends the lookups with id equal to R.id.iv_pinned, even if later views are
   * also absent, and every view found so far is discarded. rootView must be a LinearLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static ItemMessageVoiceRightBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Each break missingId skips the return and jumps to the error path, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.content;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. The generic result is cast to RelativeLayout at this assignment, so a view of
      // another class under this id throws ClassCastException.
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
      // The included view is handed to its own binding as soon as it is found, before any later
      // lookup. The constructor receives only that binding, not the raw view.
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

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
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

      // The root itself is used because the child lookup never matches rootView. This cast, like
      // the one in the return, requires a LinearLayout root.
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

      // Reached only when all 22 lookups returned a view. rootView goes in twice: once as the
      // private root and once as parentView.
      return new ItemMessageVoiceRightBinding((LinearLayout) rootView, content, contentContainer,
          emptySpace, binding_includeReactions, binding_includeThread, ivPinned, ivPlayPause,
          llFilename, llMessage, marginEnd, messageStatusView, myContentRL, notDeliverd, parentView,
          pbMusicDownloading, pbSending, rl1, rlProgess, time, tvDuration, tvMessage, waveformVoice,
          wholeContent);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
