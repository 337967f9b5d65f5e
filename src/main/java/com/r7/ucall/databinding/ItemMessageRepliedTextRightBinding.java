/*
 * Holds typed references to every named view in the item_message_replied_text_right row, so
 * callers can work with these views without looking each one up. Callers either call inflate,
 * which builds the layout and then calls bind, or hand an already inflated root straight to bind.
 * bind finds each view once, in a fixed order, and wraps seven included sections in their own
 * binding objects. If any id is missing, it throws NullPointerException naming the first id it
 * could not find. The finished object holds only final references, has no other state, and never
 * searches the views again.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.RoundishImageView;
import com.r7.ucall.widget.link_preview.LinkPreview;

/**
 * Every public field is final and set only by the private constructor, which is called only from
 * bind. So an instance always has all thirty of its view and nested-binding references filled.
 */
public final class ItemMessageRepliedTextRightBinding implements ViewBinding {
    /**
     * The top view of the row. It is the same object as parentView, because bind casts the same
     * root for both.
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
    public final FrameLayout flVoiceMessage;

    @NonNull
    public final ImageView ibDownload;

    @NonNull
    public final RoundishImageView image;

    @NonNull
    public final RelativeLayout imageLayout;

    /**
     * This is a nested binding object rather than a view, built from the view found under
     * include_file_preview. The six include fields after it follow the same pattern.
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

    @NonNull
    public final View marginEnd;

    @NonNull
    public final MessageStatusView messageStatusView;

    @NonNull
    public final LinearLayout myContentRL;

    @NonNull
    public final ImageView notDeliverd;

    /**
     * Not found by id. bind sets it to the root itself, so this field and getRoot() return the
     * same LinearLayout.
     */
    @NonNull
    public final LinearLayout parentView;

    @NonNull
    public final CircularProgressIndicator pbDownloading;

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
     * Private, so instances come only from bind after every lookup has succeeded. It stores its
     * arguments and checks nothing itself.
     */
    private ItemMessageRepliedTextRightBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
            @NonNull View emptySpace, @NonNull FrameLayout flVoiceMessage, @NonNull ImageView ibDownload,
            @NonNull RoundishImageView image, @NonNull RelativeLayout imageLayout,
            @NonNull IncludeFilePreviewBinding includeFilePreview,
            @NonNull IncludeR7DocumentPreviewBinding includeR7DocumentPreview,
            @NonNull IncludeReactionsBinding includeReactions,
            @NonNull IncludeRepliedMessageBinding includeRepliedMessage,
            @NonNull IncludeThreadBinding includeThread,
            @NonNull IncludeVideoPreviewBinding includeVideoPreview,
            @NonNull IncludeMessageVoiceBinding includeVoice, @NonNull ImageView ivDownloadStatus,
            @NonNull ImageView ivPinned, @NonNull LinkPreview linkPreview,
            @NonNull LinearLayout llMainContentMessage, @NonNull LinearLayout llMessageContent,
            @NonNull View marginEnd, @NonNull MessageStatusView messageStatusView,
            @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
            @NonNull LinearLayout parentView, @NonNull CircularProgressIndicator pbDownloading,
            @NonNull ProgressBar pbSending, @NonNull RelativeLayout rl1, @NonNull TextView time,
            @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent) {
        this.rootView = rootView;
        this.content = content;
        this.contentContainer = contentContainer;
        this.emptySpace = emptySpace;
        this.flVoiceMessage = flVoiceMessage;
        this.ibDownload = ibDownload;
        this.image = image;
        this.imageLayout = imageLayout;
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
        this.marginEnd = marginEnd;
        this.messageStatusView = messageStatusView;
        this.myContentRL = myContentRL;
        this.notDeliverd = notDeliverd;
        this.parentView = parentView;
        this.pbDownloading = pbDownloading;
        this.pbSending = pbSending;
        this.rl1 = rl1;
        this.time = time;
        this.tvMessage = tvMessage;
        this.wholeContent = wholeContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the outer LinearLayout of the row, which is the view a caller places into its
        // own hierarchy.
        return rootView;
    }

    @NonNull
    public static ItemMessageRepliedTextRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout attributes are not turned into layout
        // params. The caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageRepliedTextRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false at this call. The parent is passed only so the inflater can
        // build layout params for the root, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.item_message_replied_text_right, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach. So if a lookup fails, the exception is thrown while
        // the root may already be inside parent.
        return bind(root);
    }

    @NonNull
    public static ItemMessageRepliedTextRightBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view breaks out and is reported by that id.
        int id;
        missingId: {
            // The lookups run in the order of the field names. The first one that fails decides
            // which id is reported, and the ids after it are never searched.
            id = R.id.content;
            // The generic result of findChildViewById is assigned to the declared type. A view of
            // some other class under this id therefore throws ClassCastException instead of
            // leading to the break.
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

            id = R.id.include_file_preview;
            View includeFilePreview = ViewBindings.findChildViewById(rootView, id);
            if (includeFilePreview == null) {
                break missingId;
            }
            // The container view found for include_file_preview is not kept itself. Only the
            // binding built from it is passed to the constructor.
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
            // Both the voice include and flVoiceMessage must be present. Either one missing ends
            // bind with the missing-id exception.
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

            // parentView needs no lookup and no null check: it is the root cast to LinearLayout. A
            // root of any other type throws ClassCastException here, before pb_downloading and the
            // ids after it are checked.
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

            // Reached only when every lookup above found its view. The root is cast again for the
            // private rootView field, so rootView and parentView are the same object.
            return new ItemMessageRepliedTextRightBinding((LinearLayout) rootView, content,
                    contentContainer, emptySpace, flVoiceMessage, ibDownload, image, imageLayout,
                    binding_includeFilePreview, binding_includeR7DocumentPreview,
                    binding_includeReactions, binding_includeRepliedMessage, binding_includeThread,
                    binding_includeVideoPreview, binding_includeVoice, ivDownloadStatus, ivPinned,
                    linkPreview, llMainContentMessage, llMessageContent, marginEnd,
                    messageStatusView, myContentRL, notDeliverd, parentView, pbDownloading,
                    pbSending, rl1, time, tvMessage, wholeContent);
        }
        // Reached only through a break. For example, if every view up to tv_message was found but
        // tv_message was not, id still holds that id. getResourceName then gives a full name of
        // the form package:id/tv_message, which ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
