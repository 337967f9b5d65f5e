/*
 * Gives typed access to the views of the item_message_replied_audio_left layout. Its four included
 * sub-layouts (audio preview, reactions, replied message, thread) are each wrapped in their own
 * binding. inflate creates the view tree and hands it to bind, and bind can also be called
 * directly on a view already inflated from this layout. bind resolves each view by ID in a fixed
 * order and stops at the first one not found, throwing a NullPointerException that names that ID.
 * Otherwise it passes every reference to the private constructor, which stores them in final
 * fields.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;
import com.r7.ucall.widget.link_preview.LinkPreview;

public final class ItemMessageRepliedAudioLeftBinding implements ViewBinding {
  /**
   * Top-level LinearLayout returned by getRoot. It is the same instance that bind also stores in
   * parentView.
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
   * Nested binding over the included audio preview. The views inside that include are reached
   * through this object rather than through fields of this class.
   */
  @NonNull
  public final IncludeAudioPreviewBinding includeAudioPreview;

  @NonNull
  public final IncludeReactionsBinding includeReactions;

  /**
   * Nested binding over the included replied-message block, built from the view found under
   * R.id.include_replied_message.
   */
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
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * Holds the root view cast to LinearLayout, not a separately found child, so it is identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final CheckBox selectionCb;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  @NonNull
  public final LinearLayout youContentRL;

  /**
   * Only bind calls this, after confirming that every view exists. Nothing is validated here.
   */
  private ItemMessageRepliedAudioLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeAudioPreviewBinding includeAudioPreview,
      @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeRepliedMessageBinding includeRepliedMessage,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull LinkPreview linkPreview, @NonNull LinearLayout llMessageContent,
      @NonNull View marginStart, @NonNull MessageStatusView messageStatusView,
      @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView, @NonNull RelativeLayout rl1,
      @NonNull CheckBox selectionCb, @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent, @NonNull LinearLayout youContentRL) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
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
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.parentView = parentView;
    this.rl1 = rl1;
    this.selectionCb = selectionCb;
    this.time = time;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  /**
   * Implements ViewBinding by returning the root view that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach. The root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ItemMessageRepliedAudioLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageRepliedAudioLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and attaching is done manually below. The parent argument
    // still lets the inflater create layout parameters for the root. With attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_message_replied_audio_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a missing view throws only once the root is
    // already in parent.
    return bind(root);
  }

  /**
   * Expects the root of this layout, and it must be a LinearLayout, since it is cast twice. For
   * example, if only youContentRL is absent, all 23 earlier lookups pass and id ends as
   * R.id.youContentRL. The loop then breaks out, and the exception names that ID.
   */
  @NonNull
  public static ItemMessageRepliedAudioLeftBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label is the only way to reach the throw. A complete set of views
    // returns from inside the block.
    missingId: {
      // Assigning id before each lookup keeps the last attempted ID available for the error
      // message.
      id = R.id.avatar;
      // Looks only at descendants of rootView and yields null when the ID is absent, which is what
      // the check below relies on.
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

      id = R.id.include_audio_preview;
      View includeAudioPreview = ViewBindings.findChildViewById(rootView, id);
      if (includeAudioPreview == null) {
        break missingId;
      }
      // The include's view is wrapped by its own binding. A view missing inside the include makes
      // that nested bind throw instead of this one.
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
      // Same wrapping for the replied-message include. It happens before the later lookups, so its
      // failure is reported first.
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

      // A cast rather than a lookup, since child searches skip the root view.
      LinearLayout parentView = (LinearLayout) rootView;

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
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // Every argument here was checked non-null above. parentView and the first argument are the
      // same view.
      return new ItemMessageRepliedAudioLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, binding_includeAudioPreview, binding_includeReactions,
          binding_includeRepliedMessage, binding_includeThread, ivPinned, linkPreview, llMessageContent,
          marginStart, messageStatusView, name, parentView, rl1, selectionCb, time, tvMessage,
          wholeContent, youContentRL);
    }
    // Converts the numeric ID of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
