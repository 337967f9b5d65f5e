/*
 * Wraps the item_message_not_supported_right layout so callers get typed, non-null references to
 * its views instead of repeated id lookups. Callers either inflate the layout with one of the two
 * inflate methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * looks up each required child by id in a fixed order and builds the object only when every lookup
 * succeeds. The first missing id is turned into its resource name and reported by a
 * NullPointerException. Once built, the binding keeps the same view objects in final fields and
 * never looks them up again.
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

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.MessageStatusView;

/**
 * Each required view has one final reference, set once by the private constructor. Instances
 * therefore come only from bind or from the inflate methods that call it.
 */
public final class ItemMessageNotSupportedRightBinding implements ViewBinding {
    /**
     * Top-level view of the layout. It is private and reached through getRoot, and it is the same
     * object that parentView holds.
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
    public final ImageView ivPinned;
    @NonNull
    public final RelativeLayout layoutReplyMessage;
    @NonNull
    public final View marginEnd;
    @NonNull
    public final CustomTextView messageStatus;
    @NonNull
    public final MessageStatusView messageStatusView;
    @NonNull
    public final LinearLayout myContentRL;
    @NonNull
    public final ImageView notDeliverd;
    /**
     * Not a separate child. bind puts the root view itself here, so this field and getRoot return
     * the same LinearLayout.
     */
    @NonNull
    public final LinearLayout parentView;
    @NonNull
    public final ProgressBar pbSending;
    @NonNull
    public final LinearLayout replyMessageSeparator1;
    @NonNull
    public final TextView replyMessageSubtitle;
    @NonNull
    public final TextView replyMessageTitle;
    @NonNull
    public final RelativeLayout rl1;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextViewNoUnderline tvMessage;
    @NonNull
    public final LinearLayout wholeContent;

    /**
     * Only stores what it is given. Every check for a missing view happens in bind before this
     * runs, so each argument is expected to be non-null.
     */
    private ItemMessageNotSupportedRightBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
            @NonNull View emptySpace, @NonNull ImageView ivPinned,
            @NonNull RelativeLayout layoutReplyMessage, @NonNull View marginEnd,
            @NonNull CustomTextView messageStatus, @NonNull MessageStatusView messageStatusView,
            @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
            @NonNull LinearLayout parentView, @NonNull ProgressBar pbSending,
            @NonNull LinearLayout replyMessageSeparator1, @NonNull TextView replyMessageSubtitle,
            @NonNull TextView replyMessageTitle, @NonNull RelativeLayout rl1, @NonNull TextView time,
            @NonNull TextViewNoUnderline tvMessage, @NonNull LinearLayout wholeContent) {
        this.rootView = rootView;
        this.content = content;
        this.contentContainer = contentContainer;
        this.emptySpace = emptySpace;
        this.ivPinned = ivPinned;
        this.layoutReplyMessage = layoutReplyMessage;
        this.marginEnd = marginEnd;
        this.messageStatus = messageStatus;
        this.messageStatusView = messageStatusView;
        this.myContentRL = myContentRL;
        this.notDeliverd = notDeliverd;
        this.parentView = parentView;
        this.pbSending = pbSending;
        this.replyMessageSeparator1 = replyMessageSeparator1;
        this.replyMessageSubtitle = replyMessageSubtitle;
        this.replyMessageTitle = replyMessageTitle;
        this.rl1 = rl1;
        this.time = time;
        this.tvMessage = tvMessage;
        this.wholeContent = wholeContent;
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
    public static ItemMessageNotSupportedRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Lets a parent supply layout params during inflation while this method, not the inflater,
     * decides whether the root is actually added to it.
     */
    @NonNull
    public static ItemMessageNotSupportedRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here, so the inflater returns the layout's own root rather
        // than the parent. bind needs that root to find the item's views.
        View root = inflater.inflate(R.layout.item_message_not_supported_right, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when every required id is found, so a caller never gets a binding
     * with a null field. Example: if content is found but content_container is not, id still holds
     * R.id.content_container when the block is left, and the thrown message names that id.
     */
    @NonNull
    public static ItemMessageNotSupportedRightBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id kept for the error message.
        int id;
        missingId:
        {
            // Lookups run in this fixed order. When several views are missing, only the first one
            // in this order is reported.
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

            id = R.id.iv_pinned;
            ImageView ivPinned = ViewBindings.findChildViewById(rootView, id);
            if (ivPinned == null) {
                break missingId;
            }

            id = R.id.layoutReplyMessage;
            RelativeLayout layoutReplyMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutReplyMessage == null) {
                break missingId;
            }

            id = R.id.margin_end;
            View marginEnd = ViewBindings.findChildViewById(rootView, id);
            if (marginEnd == null) {
                break missingId;
            }

            id = R.id.message_status;
            CustomTextView messageStatus = ViewBindings.findChildViewById(rootView, id);
            if (messageStatus == null) {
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

            // The root is cast rather than searched for. If the root is not a LinearLayout, this
            // cast throws ClassCastException instead of the missing-view error, and only after the
            // lookups above have passed.
            LinearLayout parentView = (LinearLayout) rootView;

            id = R.id.pb_sending;
            ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
            if (pbSending == null) {
                break missingId;
            }

            id = R.id.replyMessageSeparator1;
            LinearLayout replyMessageSeparator1 = ViewBindings.findChildViewById(rootView, id);
            if (replyMessageSeparator1 == null) {
                break missingId;
            }

            id = R.id.replyMessageSubtitle;
            TextView replyMessageSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (replyMessageSubtitle == null) {
                break missingId;
            }

            id = R.id.replyMessageTitle;
            TextView replyMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (replyMessageTitle == null) {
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

            // Reached only when every lookup above succeeded. The root is cast again for the
            // private rootView field, so rootView and parentView end up as the same object.
            return new ItemMessageNotSupportedRightBinding((LinearLayout) rootView, content,
                    contentContainer, emptySpace, ivPinned, layoutReplyMessage, marginEnd,
                    messageStatus, messageStatusView, myContentRL, notDeliverd, parentView,
                    pbSending, replyMessageSeparator1, replyMessageSubtitle, replyMessageTitle, rl1,
                    time, tvMessage, wholeContent);
        }
        // Reached only through a break, so id is the first id that was not found. getResourceName
        // gives its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, keeps the non-null contract on bind and on
        // every field of the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
