/*
 * Holds typed references to the views of the item_message_r7_document_right layout, so callers
 * reach them without repeated ID lookups. A caller gets an instance from inflate, which builds the
 * layout and then delegates to bind, or from bind directly on a view already inflated from that
 * layout. bind looks up each required view in a fixed order and wraps the two included sub-layouts
 * in their own binding objects. It then passes everything to the private constructor, or throws
 * with the resource name of the first ID it could not find. Every field is final, so a binding
 * keeps pointing at the view tree it was made from.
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

public final class ItemMessageR7DocumentRightBinding implements ViewBinding {
  /**
   * The inflated top-level LinearLayout. It is kept private and exposed through getRoot, and it is
   * the same object as parentView.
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
   * Binding for the included reactions sub-layout, made by IncludeReactionsBinding.bind from the
   * include's root view. The sub-layout's own child views are reached through this object, not as
   * fields here.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  /**
   * Binding for the included thread sub-layout, made the same way as includeReactions from the
   * view found under R.id.include_thread.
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
   * Not looked up by ID: bind stores the root view itself here, so this field and getRoot return
   * the same LinearLayout.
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
  public final TextViewNoUnderline tvMessage;

  @NonNull
  public final LinearLayout wholeContent;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The constructor stores each reference without checking again.
   */
  private ItemMessageR7DocumentRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull ImageView ibDownload, @NonNull ImageView ibLoadStop,
      @NonNull ImageView icDoc, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull LinkPreview linkPreview, @NonNull LinearLayout llMainContentMessage,
      @NonNull View marginEnd, @NonNull MessageStatusView messageStatusView,
      @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
      @NonNull LinearLayout parentView, @NonNull CircularProgressIndicator pbDownloading,
      @NonNull ProgressBar pbSending, @NonNull ProgressBar pbUploading, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rlFileContent, @NonNull RelativeLayout rlPreview,
      @NonNull TextView time, @NonNull TextView tvExtension, @NonNull TextView tvFilename,
      @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent) {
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
    this.tvMessage = tvMessage;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container. Use the three-argument form when the target parent is known.
   */
  @NonNull
  public static ItemMessageR7DocumentRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageR7DocumentRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false and adds the view by hand afterwards. Passing parent still lets
    // the inflater build layout parameters for the root. When attachToParent is true, parent must
    // be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_message_r7_document_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-ID failure happens with the view already added to
    // parent.
    return bind(root);
  }

  /**
   * Requires a view inflated from this layout whose root is a LinearLayout, or the casts throw
   * ClassCastException. For example, if no child has ID tv_filename, every earlier lookup succeeds
   * and id is left as R.id.tv_filename. The break then skips the return, and the method throws
   * NullPointerException naming that resource.
   */
  @NonNull
  public static ItemMessageR7DocumentRightBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit. Any null lookup breaks out to the code after the
    // block, while the success path returns from inside it and never reaches the throw.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that failed.
      id = R.id.content;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // rather than throwing when nothing matches.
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
      // The include is first found as a plain View and then handed to the nested binding, whose
      // own bind can throw for IDs missing inside the sub-layout.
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

      // The root is cast instead of looked up, because findChildViewById never matches the root
      // view itself.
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

      // Reached only after every lookup above returned non-null, which is what makes the @NonNull
      // fields hold.
      return new ItemMessageR7DocumentRightBinding((LinearLayout) rootView, content,
          contentContainer, emptySpace, ibDownload, ibLoadStop, icDoc, binding_includeReactions,
          binding_includeThread, ivPinned, linkPreview, llMainContentMessage, marginEnd,
          messageStatusView, myContentRL, notDeliverd, parentView, pbDownloading, pbSending,
          pbUploading, rl1, rlFileContent, rlPreview, time, tvExtension, tvFilename, tvMessage,
          wholeContent);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
