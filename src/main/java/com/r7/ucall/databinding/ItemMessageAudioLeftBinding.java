/*
 * Binds the audio message row layout to typed references: avatar and its container, sender name,
 * play/pause button, seek bar, download progress, duration, file name, message text, pin icon and
 * status view. inflate creates the layout and passes its root to bind. bind resolves every id in
 * field order and hands three included sub-layouts to their own binding classes. It builds the
 * holder only once every view is found; otherwise it throws with the first missing id's resource
 * name. The root LinearLayout is exposed both through getRoot() and as parentView.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemMessageAudioLeftBinding implements ViewBinding {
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

  /**
   * A nested binding for an included layout, so the views inside the include are reached through
   * this object, not as direct fields here.
   */
  @NonNull
  public final IncludeMessageActionsBinding includeMessageActions;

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
  public final LinearLayout llMusic;

  /**
   * Bound as a plain View with no subtype, so only generic View members such as visibility or
   * layout params are available without a cast. bind requires only that it exists.
   */
  @NonNull
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * Same object as the private rootView, because bind assigns the root view to both.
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
  public final SeekBar sbMusic;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final ConstraintLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Reached only from bind after all lookups and nested binds have succeeded, so every public
   * field is non-null.
   */
  private ItemMessageAudioLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull IncludeMessageActionsBinding includeMessageActions,
      @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull ImageButton ivPlayPause, @NonNull LinearLayout llFilename,
      @NonNull LinearLayout llMainContentMessage, @NonNull LinearLayout llMusic,
      @NonNull View marginStart, @NonNull MessageStatusView messageStatusView,
      @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbMusicDownloading, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rlProgess, @NonNull SeekBar sbMusic, @NonNull TextView time,
      @NonNull TextView tvDuration, @NonNull TextView tvFilename,
      @NonNull TextViewNoUnderline tvMessage, @NonNull ConstraintLayout wholeContent,
      @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.includeMessageActions = includeMessageActions;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.ivPlayPause = ivPlayPause;
    this.llFilename = llFilename;
    this.llMainContentMessage = llMainContentMessage;
    this.llMusic = llMusic;
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.parentView = parentView;
    this.pbMusicDownloading = pbMusicDownloading;
    this.rl1 = rl1;
    this.rlProgess = rlProgess;
    this.sbMusic = sbMusic;
    this.time = time;
    this.tvDuration = tvDuration;
    this.tvFilename = tvFilename;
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
  public static ItemMessageAudioLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageAudioLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater, which therefore returns the row root
    // itself. bind needs that root, not the parent an attached inflate would return.
    View root = inflater.inflate(R.layout.item_message_audio_left, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageAudioLeftBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view breaks out with that id for the error.
    int id;
    missingId: {
      // Each lookup stores its id before searching. The first null ends the labelled block, so the
      // error always names the earliest absent view in field order, even if later ones are also
      // missing.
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

      // Included layouts are found as plain Views and then passed to their own bind. That call can
      // throw its own missing-view exception for ids inside the include before any later lookup
      // here runs.
      id = R.id.include_message_actions;
      View includeMessageActions = ViewBindings.findChildViewById(rootView, id);
      if (includeMessageActions == null) {
        break missingId;
      }
      // Built right after the include is found. If the include's own children are incomplete, the
      // failure is reported here rather than at the end.
      IncludeMessageActionsBinding binding_includeMessageActions = IncludeMessageActionsBinding.bind(includeMessageActions);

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

      id = R.id.ll_music;
      LinearLayout llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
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

      // The root doubles as parentView and takes no lookup. This cast throws ClassCastException if
      // the layout root is not a LinearLayout, before the remaining lookups run.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_music_downloading;
      // The progress indicator comes from the Material components library, so that dependency must
      // be present for this lookup's type to resolve.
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
      ConstraintLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      // This id is camel case in the resources, so R.id.youContentRL is looked up exactly as
      // spelled.
      id = R.id.youContentRL;
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast once more for the private rootView that getRoot()
      // returns; the three include bindings are passed in place of the raw included views.
      return new ItemMessageAudioLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, binding_includeMessageActions, binding_includeReactions,
          binding_includeThread, ivPinned, ivPlayPause, llFilename, llMainContentMessage, llMusic,
          marginStart, messageStatusView, name, parentView, pbMusicDownloading, rl1, rlProgess,
          sbMusic, time, tvDuration, tvFilename, tvMessage, wholeContent, youContentRL);
    }
    // Reached only through a break, while id still holds the failed lookup. For example, a missing
    // sb_music yields a message ending in id/sb_music, which identifies the layout file's absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
