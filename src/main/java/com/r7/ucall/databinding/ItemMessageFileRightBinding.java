/*
 * Gives typed, final references to the child views of the item_message_file_right layout, so
 * callers can reach them without repeated id lookups. Control runs from inflate to bind to the
 * private constructor. inflate builds the view tree; bind finds each required child by id and
 * wraps the two included sub-layouts in their own bindings; the constructor only stores what bind
 * found. Because bind throws at the first missing view, a built instance never holds a null view,
 * and its fields are never reassigned.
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
import com.r7.ucall.widget.link_preview.LinkPreview;

public final class ItemMessageFileRightBinding implements ViewBinding {
  /**
   * Outermost view of the tree and the value getRoot returns; bind passes the same object for
   * parentView, so the two fields always refer to one LinearLayout.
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
  public final ImageView ibDownload;

  @NonNull
  public final ImageView ibLoadStop;

  @NonNull
  public final ImageView icDoc;

  /**
   * Wraps the view with id include_reactions; IncludeReactionsBinding.bind resolves that
   * sub-layout's own children, so a problem inside it is raised by that call, not by this class's
   * missing-id path.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  /**
   * Built the same way from the view with id include_thread, and only after includeReactions has
   * been bound.
   */
  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final LinearLayout llMainContentMessage;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Not found by id: it is the root cast to LinearLayout, so changing it changes the view returned
   * by getRoot.
   */
  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final CircularProgressIndicator pbDownloading;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final ProgressBar pbUploading;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlFileContent;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvExtension;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvFilesize;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null; the constructor itself checks nothing.
   */
  private ItemMessageFileRightBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout content,
      @NonNull LinearLayout contentContainer, @NonNull View emptySpace, @NonNull ImageView ibDownload,
      @NonNull ImageView ibLoadStop, @NonNull ImageView icDoc,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull IncludeThreadBinding includeThread,
      @NonNull ImageView ivPinned, @NonNull LinkPreview linkPreview,
      @NonNull LinearLayout llMainContentMessage, @NonNull View marginEnd,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull CircularProgressIndicator pbDownloading, @NonNull ProgressBar pbSending,
      @NonNull ProgressBar pbUploading, @NonNull RelativeLayout rl1, @NonNull RelativeLayout rlFileContent,
      @NonNull RelativeLayout rlPreview, @NonNull TextView time, @NonNull TextView tvExtension,
      @NonNull TextView tvFilename, @NonNull TextView tvFilesize, @NonNull TextViewNoUnderline tvMessage,
      @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.ibDownload = ibDownload;
    this.ibLoadStop = ibLoadStop;
    this.icDoc = icDoc;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.linkPreview = linkPreview;
    this.llMainContentMessage = llMainContentMessage;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbDownloading = pbDownloading;
    this.pbSending = pbSending;
    this.pbUploading = pbUploading;
    this.rl1 = rl1;
    this.rlFileContent = rlFileContent;
    this.rlPreview = rlPreview;
    this.time = time;
    this.tvExtension = tvExtension;
    this.tvFilename = tvFilename;
    this.tvFilesize = tvFilesize;
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the inflater has no parent from which to
   * build layout parameters for the root; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ItemMessageFileRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly. A non-null parent is still handed to the inflater so the root gets layout parameters
   * suited to that parent even when it is not attached.
   */
  @NonNull
  public static ItemMessageFileRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and done by hand below, because LayoutInflater.inflate
    // returns the parent rather than the new view when it attaches, and bind needs the inflated
    // root.
    View root = inflater.inflate(R.layout.item_message_file_right, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, the view stays in the parent
      // without a binding.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since it is cast both for parentView and for the constructor;
   * any other type throws ClassCastException. Each child is searched among the descendants of
   * rootView. If a view with the right id has a different type, assigning it to the typed local
   * also throws ClassCastException.
   */
  @NonNull
  public static ItemMessageFileRightBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one
    // leaves the block and is reported by its resource name.
    int id;
    // id is set before each lookup and left unchanged by break, so after the block it holds the
    // lookup that failed. For example, if content is found but content_container is not, the break
    // happens with id equal to R.id.content_container, the message names that view, and no view
    // later in the order is checked.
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

      id = R.id.ib_download;
      ImageView ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.ib_load_stop;
      ImageView ibLoadStop = ViewBindings.findChildViewById(rootView, id);
      if (ibLoadStop == null) {
        break missingId;
      }

      id = R.id.ic_doc;
      ImageView icDoc = ViewBindings.findChildViewById(rootView, id);
      if (icDoc == null) {
        break missingId;
      }

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      // The nested binding is created at once, so an error inside the reactions sub-layout is
      // raised before any later lookup, such as include_thread, is tried.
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

      // No id and no null check: a root of another type fails here with ClassCastException instead
      // of the missing-id message.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_downloading;
      CircularProgressIndicator pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.pb_uploading;
      ProgressBar pbUploading = ViewBindings.findChildViewById(rootView, id);
      if (pbUploading == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_file_content;
      RelativeLayout rlFileContent = ViewBindings.findChildViewById(rootView, id);
      if (rlFileContent == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_extension;
      TextView tvExtension = ViewBindings.findChildViewById(rootView, id);
      if (tvExtension == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_filesize;
      TextView tvFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesize == null) {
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

      // Reached only when every lookup in the block succeeded; the cast rootView is passed twice,
      // as the root and as parentView.
      return new ItemMessageFileRightBinding((LinearLayout) rootView, content, contentContainer,
          emptySpace, ibDownload, ibLoadStop, icDoc, binding_includeReactions, binding_includeThread,
          ivPinned, linkPreview, llMainContentMessage, marginEnd, messageStatusView, myContentRL,
          notDeliverd, parentView, pbDownloading, pbSending, pbUploading, rl1, rlFileContent,
          rlPreview, time, tvExtension, tvFilename, tvFilesize, tvMessage, wholeContent);
    }
    // getResourceName turns the stored id into a qualified package:type/entry name and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException carrying that name, so the caller sees which
    // view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
