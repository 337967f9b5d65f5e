/*
 * Binds the item_message_replied_text_left layout to typed fields so a holder can reach every
 * child view without repeated lookups. inflate creates the layout detached from any parent,
 * optionally adds it to the parent itself, and then hands the root to bind. bind finds each
 * required child by ID in a fixed order and wraps each included sub-layout in its own binding
 * class. The first absent ID ends the search and is reported as a NullPointerException that names
 * the resource. On success, every reference goes through the private constructor into final
 * fields, and the root LinearLayout serves as both rootView and parentView.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
 * Each instance is built only by bind, and its fields are final, so a binding stays tied to the
 * one view tree it was created from; binding a different root means calling bind again.
 */
public final class ItemMessageRepliedTextLeftBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type; it stays private and is
   * reached through getRoot.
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

  /**
   * Declared as plain View, so callers get only the base View API for it, such as visibility and
   * layout params.
   */
  @NonNull
  public final View emptySpace;

  @NonNull
  public final FrameLayout flVoiceMessage;

  @NonNull
  public final ImageView ibDownload;

  @NonNull
  public final RoundishImageView image;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ProgressBar imagePB;

  /**
   * Holds a nested binding rather than a View; the include's own children are reached through this
   * object, and its root through that binding's getRoot.
   */
  @NonNull
  public final IncludeFilePreviewBinding includeFilePreview;

  @NonNull
  public final IncludeR7DocumentPreviewBinding includeR7DocumentPreview;

  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeRepliedMessageBinding includeRepliedMessage;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final IncludeVideoPreviewBinding includeVideoPreview;

  @NonNull
  public final IncludeMessageVoiceBinding includeVoice;

  @NonNull
  public final ImageView ivDownloadStatus;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final LinearLayout llMainContentMessage;

  @NonNull
  public final LinearLayout llMessageContent;

  /**
   * Plain View like emptySpace, found by ID with no more specific type.
   */
  @NonNull
  public final View marginStart;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final CustomBoldTextView name;

  /**
   * The same object as rootView: bind takes it from the root itself instead of searching by ID.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final CircularProgressIndicator pbDownloading;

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
   * Private, so bind is the only caller; every argument has already passed bind's null checks or
   * comes from the root cast.
   */
  private ItemMessageRepliedTextLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull FrameLayout flVoiceMessage, @NonNull ImageView ibDownload,
      @NonNull RoundishImageView image, @NonNull RelativeLayout imageLayout,
      @NonNull ProgressBar imagePB, @NonNull IncludeFilePreviewBinding includeFilePreview,
      @NonNull IncludeR7DocumentPreviewBinding includeR7DocumentPreview,
      @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeRepliedMessageBinding includeRepliedMessage,
      @NonNull IncludeThreadBinding includeThread,
      @NonNull IncludeVideoPreviewBinding includeVideoPreview,
      @NonNull IncludeMessageVoiceBinding includeVoice, @NonNull ImageView ivDownloadStatus,
      @NonNull ImageView ivPinned, @NonNull LinkPreview linkPreview,
      @NonNull LinearLayout llMainContentMessage, @NonNull LinearLayout llMessageContent,
      @NonNull View marginStart, @NonNull MessageStatusView messageStatusView,
      @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbDownloading, @NonNull RelativeLayout rl1,
      @NonNull CheckBox selectionCb, @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent, @NonNull LinearLayout youContentRL) {
    // Straight field copies with no checks or side effects, so the order of these assignments does
    // not matter.
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.flVoiceMessage = flVoiceMessage;
    this.ibDownload = ibDownload;
    this.image = image;
    this.imageLayout = imageLayout;
    this.imagePB = imagePB;
    this.includeFilePreview = includeFilePreview;
    this.includeR7DocumentPreview = includeR7DocumentPreview;
    this.includeReactions = includeReactions;
    this.includeRepliedMessage = includeRepliedMessage;
    this.includeThread = includeThread;
    this.includeVideoPreview = includeVideoPreview;
    this.includeVoice = includeVoice;
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivPinned = ivPinned;
    this.linkPreview = linkPreview;
    this.llMainContentMessage = llMainContentMessage;
    this.llMessageContent = llMessageContent;
    this.marginStart = marginStart;
    this.messageStatusView = messageStatusView;
    this.name = name;
    this.parentView = parentView;
    this.pbDownloading = pbDownloading;
    this.rl1 = rl1;
    this.selectionCb = selectionCb;
    this.time = time;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
    this.youContentRL = youContentRL;
  }

  /**
   * Returns the same LinearLayout that bind received, which satisfies the ViewBinding contract
   * callers use to attach or measure the item.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created with no parent; LayoutInflater then
   * ignores the layout_ attributes on the XML root, and the caller must supply layout params when
   * adding it.
   */
  @NonNull
  public static ItemMessageRepliedTextLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView below throws a
   * NullPointerException; when it is false, parent may be null and is used only for layout params.
   */
  @NonNull
  public static ItemMessageRepliedTextLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here: with a parent, the inflater still builds LayoutParams of the
    // parent's type, and the call returns the layout root itself rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.item_message_replied_text_left, parent, false);
    // Attaching by hand after inflation gives the same result as inflating with true, while
    // keeping root pointed at the item's own LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so a broken layout fails here during inflation rather
    // than later when a field is used.
    return bind(root);
  }

  /**
   * Precondition: rootView must be the root of this layout and a LinearLayout. findChildViewById
   * searches its descendants for each ID, and a lookup failure surfaces as a NullPointerException,
   * not as a null return.
   */
  @NonNull
  public static ItemMessageRepliedTextLeftBinding bind(@NonNull View rootView) {
    // Looks up every required child view in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error code
    // below. Before each check, id is set to the ID about to be tried, so after a break it still
    // holds the ID that failed.
    missingId: {
      // Example: if avatar is found but avatar_container is absent, id stays
      // R.id.avatar_container, the break skips every later lookup, and the error names
      // avatar_container.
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

      id = R.id.fl_voice_message;
      FrameLayout flVoiceMessage = ViewBindings.findChildViewById(rootView, id);
      if (flVoiceMessage == null) {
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

      id = R.id.include_file_preview;
      // For an include, only the include's root ID is checked in this method; the view found here
      // is passed to the include's own binding class, which supplies the nested field.
      View includeFilePreview = ViewBindings.findChildViewById(rootView, id);
      if (includeFilePreview == null) {
        break missingId;
      }
      // Binding happens right after the root check, so any failure inside the nested binding
      // occurs before any later ID in this method is tried.
      IncludeFilePreviewBinding binding_includeFilePreview = IncludeFilePreviewBinding.bind(includeFilePreview);

      id = R.id.include_r7_document_preview;
      View includeR7DocumentPreview = ViewBindings.findChildViewById(rootView, id);
      if (includeR7DocumentPreview == null) {
        break missingId;
      }
      IncludeR7DocumentPreviewBinding binding_includeR7DocumentPreview = IncludeR7DocumentPreviewBinding.bind(includeR7DocumentPreview);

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

      id = R.id.include_video_preview;
      View includeVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (includeVideoPreview == null) {
        break missingId;
      }
      IncludeVideoPreviewBinding binding_includeVideoPreview = IncludeVideoPreviewBinding.bind(includeVideoPreview);

      id = R.id.include_voice;
      View includeVoice = ViewBindings.findChildViewById(rootView, id);
      if (includeVoice == null) {
        break missingId;
      }
      IncludeMessageVoiceBinding binding_includeVoice = IncludeMessageVoiceBinding.bind(includeVoice);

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

      // Not looked up by ID, because the root itself fills this role. If the root is not a
      // LinearLayout, this cast throws ClassCastException instead of the missing-view error, but
      // only when every earlier lookup has already succeeded.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_downloading;
      CircularProgressIndicator pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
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

      // Last required lookup; once it passes, every field has a non-null value, matching the
      // @NonNull annotations on the fields.
      id = R.id.youContentRL;
      LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
      if (youContentRL == null) {
        break missingId;
      }

      // Reached only when no break occurred; rootView is cast again to feed the constructor's
      // private root field, so rootView and parentView end up as the same object.
      return new ItemMessageRepliedTextLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
          content, contentContainer, emptySpace, flVoiceMessage, ibDownload, image, imageLayout,
          imagePB, binding_includeFilePreview, binding_includeR7DocumentPreview,
          binding_includeReactions, binding_includeRepliedMessage, binding_includeThread,
          binding_includeVideoPreview, binding_includeVoice, ivDownloadStatus, ivPinned,
          linkPreview, llMainContentMessage, llMessageContent, marginStart, messageStatusView, name,
          parentView, pbDownloading, rl1, selectionCb, time, tvMessage, wholeContent, youContentRL);
    }
    // Reached only through a break. id holds the failed ID, and getResourceName turns it into the
    // full name in package:type/entry form, so the message points to the exact view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException with the prefixed resource name, so a crash log shows which ID was
    // missing without a debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
