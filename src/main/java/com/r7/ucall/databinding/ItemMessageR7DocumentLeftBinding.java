/*
 * Wraps the item_message_r7_document_left layout so callers get typed, non-null references to its
 * views. This includes two included sub-layouts that come wrapped in their own bindings. Callers
 * inflate the layout with one of the two inflate methods, which both end in bind, or hand an
 * already inflated view to bind. bind looks up every required child by id in a fixed order; the
 * reactions and thread includes are found as plain views and then passed to their own bind
 * methods. The first id that cannot be found is turned into its resource name and thrown as a
 * NullPointerException, so a binding is returned only after every lookup succeeds.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.r7.ucall.widget.avatar.CustomAvatarView;
import com.r7.ucall.widget.link_preview.LinkPreview;

/**
 * Fields are final and set once by the private constructor, so instances come only from bind or
 * from the inflate methods that call it. The two include fields hold bindings, not views, and give
 * access to the views inside those sub-layouts.
 */
public final class ItemMessageR7DocumentLeftBinding implements ViewBinding {
    /**
     * Top-level view of the layout. It is private and reached through getRoot, and it is the same
     * object that parentView holds.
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
    @NonNull
    public final ImageView ibDownload;
    @NonNull
    public final ImageView ibLoadStop;
    @NonNull
    public final ImageView icDoc;
    /**
     * Binding for the included reactions layout, built in bind from the view with id
     * include_reactions. The views inside that include are reached through this object, not
     * through fields of this class.
     */
    @NonNull
    public final IncludeReactionsBinding includeReactions;
    /**
     * Binding for the included thread layout, built in bind from the view with id include_thread,
     * so its inner views are reached through this object.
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
    public final View marginStart;
    @NonNull
    public final MessageStatusView messageStatusView;
    @NonNull
    public final CustomBoldTextView name;
    /**
     * Not a separate child. bind puts the root view itself here, so this field and getRoot return
     * the same LinearLayout.
     */
    @NonNull
    public final LinearLayout parentView;
    /**
     * Download progress uses a Material CircularProgressIndicator, while upload progress below
     * uses a plain ProgressBar. Code that updates either one must use the matching widget's API.
     */
    @NonNull
    public final CircularProgressIndicator pbDownloading;
    @NonNull
    public final ProgressBar pbUploading;
    @NonNull
    public final RelativeLayout rl1;
    @NonNull
    public final RelativeLayout rlFileContent;
    @NonNull
    public final RelativeLayout rlPreview;
    @NonNull
    public final CheckBox selectionCb;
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
    @NonNull
    public final LinearLayout youContentRL;

    /**
     * Only stores what it is given. All missing-view checks and the wrapping of the two includes
     * happen in bind before this runs.
     */
    private ItemMessageR7DocumentLeftBinding(@NonNull LinearLayout rootView,
            @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
            @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
            @NonNull View emptySpace, @NonNull ImageView ibDownload, @NonNull ImageView ibLoadStop,
            @NonNull ImageView icDoc, @NonNull IncludeReactionsBinding includeReactions,
            @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
            @NonNull LinkPreview linkPreview, @NonNull LinearLayout llMainContentMessage,
            @NonNull View marginStart, @NonNull MessageStatusView messageStatusView,
            @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView,
            @NonNull CircularProgressIndicator pbDownloading, @NonNull ProgressBar pbUploading,
            @NonNull RelativeLayout rl1, @NonNull RelativeLayout rlFileContent,
            @NonNull RelativeLayout rlPreview, @NonNull CheckBox selectionCb,
            @NonNull TextView time, @NonNull TextView tvExtension, @NonNull TextView tvFilename,
            @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent,
            @NonNull LinearLayout youContentRL) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarContainer = avatarContainer;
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
        this.marginStart = marginStart;
        this.messageStatusView = messageStatusView;
        this.name = name;
        this.parentView = parentView;
        this.pbDownloading = pbDownloading;
        this.pbUploading = pbUploading;
        this.rl1 = rl1;
        this.rlFileContent = rlFileContent;
        this.rlPreview = rlPreview;
        this.selectionCb = selectionCb;
        this.time = time;
        this.tvExtension = tvExtension;
        this.tvFilename = tvFilename;
        this.tvMessage = tvMessage;
        this.wholeContent = wholeContent;
        this.youContentRL = youContentRL;
    }

    /**
     * Returns the root LinearLayout that the ViewBinding contract asks for. This is the view a
     * caller attaches or displays.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The root's layout_ attributes are therefore
     * not resolved against any container, and the caller must add the root to a parent itself.
     */
    @NonNull
    public static ItemMessageR7DocumentLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Lets a parent supply layout params during inflation while this method, not the inflater,
     * decides whether the root is actually added to it.
     */
    @NonNull
    public static ItemMessageR7DocumentLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here, so the inflater returns the layout's own root rather
        // than the parent. bind needs that root to find the item's views.
        View root = inflater.inflate(R.layout.item_message_r7_document_left, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when every required id is found, so no field is ever left null.
     * Example: if avatar and avatar_container are found but content is not, id still holds
     * R.id.content when the block is left, and the thrown message names content rather than any
     * later view.
     */
    @NonNull
    public static ItemMessageR7DocumentLeftBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id kept for the error message.
        int id;
        missingId:
        {
            // Lookups run in this fixed order. When several views are missing, only the first one
            // in this order is reported.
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
            // The include is first found as a plain View, so a missing include takes the same
            // error path as any other missing view.
            View includeReactions = ViewBindings.findChildViewById(rootView, id);
            if (includeReactions == null) {
                break missingId;
            }
            // Built as soon as the include is found, before the later lookups. If a later id is
            // missing, bind throws and this binding is simply discarded.
            IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

            id = R.id.include_thread;
            // Same pattern as the reactions include: found as a View and checked before it is
            // wrapped.
            View includeThread = ViewBindings.findChildViewById(rootView, id);
            if (includeThread == null) {
                break missingId;
            }
            // The constructor receives this binding rather than the raw include view, which is why
            // the view itself is not kept in a field.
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

            // The root is cast rather than searched for. If the root is not a LinearLayout, this
            // cast throws ClassCastException instead of the missing-view error, after the lookups
            // above have passed.
            LinearLayout parentView = (LinearLayout) rootView;

            id = R.id.pb_downloading;
            CircularProgressIndicator pbDownloading = ViewBindings.findChildViewById(rootView, id);
            if (pbDownloading == null) {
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

            id = R.id.youContentRL;
            LinearLayout youContentRL = ViewBindings.findChildViewById(rootView, id);
            if (youContentRL == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. The root is cast again for rootView,
            // so rootView and parentView end up as the same object, and the two includes are
            // passed as their bindings.
            return new ItemMessageR7DocumentLeftBinding((LinearLayout) rootView, avatar,
                    avatarContainer, content, contentContainer, emptySpace, ibDownload, ibLoadStop,
                    icDoc, binding_includeReactions, binding_includeThread, ivPinned, linkPreview,
                    llMainContentMessage, marginStart, messageStatusView, name, parentView,
                    pbDownloading, pbUploading, rl1, rlFileContent, rlPreview, selectionCb, time,
                    tvExtension, tvFilename, tvMessage, wholeContent, youContentRL);
        }
        // Reached only through a break, so id is the first id that was not found. getResourceName
        // gives its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, keeps the non-null contract on bind and on
        // every field of the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
