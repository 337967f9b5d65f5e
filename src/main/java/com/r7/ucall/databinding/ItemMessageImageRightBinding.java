/*
 * Binds the children of the item_message_image_right layout to typed final fields so callers reach
 * each view without repeated lookups. A caller either calls inflate, which inflates the layout and
 * passes the new root to bind, or calls bind directly on a root that is already inflated. bind
 * resolves every required child by id in a fixed order and wraps the two included sub-layouts in
 * their own binding objects. It then passes everything to the private constructor. The first child
 * that is not found stops the bind with an exception naming its id, so a partly filled binding is
 * never returned.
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

public final class ItemMessageImageRightBinding implements ViewBinding {
  /**
   * Root of the item and the value of getRoot; it is the same object as parentView, because bind
   * casts the root for both.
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
  public final RoundishImageView image;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ProgressBar imagePB;

  /**
   * Holds a nested binding for the included reactions layout rather than the raw included view, so
   * that layout's children are reached through this object.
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
   * This is not a separate child: bind stores the root view here cast to LinearLayout, so it is
   * always the same object as getRoot().
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final CircularProgressIndicator pbDownloading;

  @NonNull
  public final CircularProgressIndicator pbSending;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final View selectedView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores the references.
   */
  private ItemMessageImageRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull View favoriteView, @NonNull RoundishImageView image,
      @NonNull RelativeLayout imageLayout, @NonNull ProgressBar imagePB,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivDownloadStatus, @NonNull ImageView ivPinned,
      @NonNull LinkPreview linkPreview, @NonNull View marginEnd,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbDownloading,
      @NonNull CircularProgressIndicator pbSending, @NonNull RelativeLayout rl1,
      @NonNull View selectedView, @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.favoriteView = favoriteView;
    this.image = image;
    this.imageLayout = imageLayout;
    this.imagePB = imagePB;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivPinned = ivPinned;
    this.linkPreview = linkPreview;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbDownloading = pbDownloading;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.selectedView = selectedView;
    this.time = time;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, LayoutInflater has nothing to
   * build layout params from, so the root's layout_* attributes in the XML are not applied.
   */
  @NonNull
  public static ItemMessageImageRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when attaching, parent.addView is called
   * on it directly and a null parent throws.
   */
  @NonNull
  public static ItemMessageImageRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, because with attachToRoot true the
    // inflater returns parent instead of the new root, and bind needs the new root. parent is
    // still passed so the root gets layout params that match it.
    View root = inflater.inflate(R.layout.item_message_image_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and returns a binding holding them all.
   * rootView must be a LinearLayout, since it is cast for both the root and parentView. If any
   * child is absent, a NullPointerException naming that child's id is thrown instead.
   */
  @NonNull
  public static ItemMessageImageRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so when a lookup returns null and breaks out of
    // this block, id still names the view that was not found. Only the first missing view in this
    // order is reported. For example, if image is absent, the five lookups before it succeed, id
    // becomes R.id.image, and the break skips the rest.
    missingId: {
      id = R.id.content;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has this id.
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

      id = R.id.favoriteView;
      View favoriteView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteView == null) {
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
      // The included root is null-checked first and then wrapped by IncludeReactionsBinding.bind.
      // Any exception from that call propagates out of this method rather than through the
      // missing-id path below.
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

      // Taken from the root itself, so there is no lookup and no null check, and id keeps its
      // previous value.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_downloading;
      CircularProgressIndicator pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
        break missingId;
      }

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

      // Reached only when every lookup succeeded.
      return new ItemMessageImageRightBinding((LinearLayout) rootView, content, contentContainer,
          emptySpace, favoriteView, image, imageLayout, imagePB, binding_includeReactions,
          binding_includeThread, ivDownloadStatus, ivPinned, linkPreview, marginEnd,
          messageStatusView, myContentRL, notDeliverd, parentView, pbDownloading, pbSending, rl1,
          selectedView, time, tvMessage, wholeContent);
    }
    // Reached only through a break, so id holds the first missing view's id; getResourceName
    // expands it to the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so this is the type a caller sees when the layout lacks a
    // required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
