/*
 * Holds typed references to every named view in the item_message_sticker_left row, whose root is a
 * LinearLayout. Callers can then fill the avatar, name, image, time and selection views without
 * their own lookups. inflate builds the layout and hands it to bind, or a caller passes an
 * existing root straight to bind. bind finds each id in a fixed order, wraps the included
 * reactions section in its own binding, and throws NullPointerException naming the first id it
 * cannot find. Once built, the object holds only final references and no other state.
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
import com.r7.ucall.widget.CustomBoldTextView;
import com.r7.ucall.widget.MessageStatusView;
import com.r7.ucall.widget.avatar.CustomAvatarView;
import com.r7.ucall.widget.roundimage.RoundedImageView;

/**
 * Eighteen public fields, all final and set only by the private constructor, which only bind calls
 * after every check passes. So none of them is left null.
 */
public final class ItemMessageStickerLeftBinding implements ViewBinding {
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
    public final RoundedImageView image;

    @NonNull
    public final RelativeLayout imageLayout;

    /**
     * A nested binding rather than a view, built from the view found under include_reactions. That
     * container view itself is not kept.
     */
    @NonNull
    public final IncludeReactionsBinding includeReactions;

    @NonNull
    public final ImageView ivPinned;

    @NonNull
    public final View marginStart;

    @NonNull
    public final MessageStatusView messageStatusView;

    @NonNull
    public final CustomBoldTextView name;

    /**
     * Same object as the root: bind assigns the cast root here instead of searching for an id.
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
    public final LinearLayout wholeContent;

    @NonNull
    public final LinearLayout youContentRL;

    /**
     * Private and called only from bind once all lookups have succeeded. It stores its arguments
     * without checking them.
     */
    private ItemMessageStickerLeftBinding(@NonNull LinearLayout rootView,
            @NonNull CustomAvatarView avatar, @NonNull RelativeLayout avatarContainer,
            @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
            @NonNull View emptySpace, @NonNull RoundedImageView image,
            @NonNull RelativeLayout imageLayout,
            @NonNull IncludeReactionsBinding includeReactions, @NonNull ImageView ivPinned,
            @NonNull View marginStart, @NonNull MessageStatusView messageStatusView,
            @NonNull CustomBoldTextView name, @NonNull LinearLayout parentView,
            @NonNull RelativeLayout rl1, @NonNull CheckBox selectionCb, @NonNull TextView time,
            @NonNull LinearLayout wholeContent, @NonNull LinearLayout youContentRL) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarContainer = avatarContainer;
        this.content = content;
        this.contentContainer = contentContainer;
        this.emptySpace = emptySpace;
        this.image = image;
        this.imageLayout = imageLayout;
        this.includeReactions = includeReactions;
        this.ivPinned = ivPinned;
        this.marginStart = marginStart;
        this.messageStatusView = messageStatusView;
        this.name = name;
        this.parentView = parentView;
        this.rl1 = rl1;
        this.selectionCb = selectionCb;
        this.time = time;
        this.wholeContent = wholeContent;
        this.youContentRL = youContentRL;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageStickerLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout attributes do not become layout params until
        // the caller adds the root somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageStickerLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here. Passing parent lets the inflater work out layout params,
        // and the addView below needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_message_sticker_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a failed lookup throws while the root may
        // already be inside parent.
        return bind(root);
    }

    @NonNull
    public static ItemMessageStickerLeftBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view breaks out and is reported by that id.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported when several are absent. For
            // example, if both avatar and time were missing, avatar is checked first and is the
            // one named.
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

            id = R.id.image;
            // The result is cast to the declared type. A view of another class under this id
            // throws ClassCastException instead of breaking out.
            RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.include_reactions;
            View includeReactions = ViewBindings.findChildViewById(rootView, id);
            if (includeReactions == null) {
                break missingId;
            }
            // Built only after include_reactions is found. The binding, not the container view,
            // goes to the constructor.
            IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

            id = R.id.iv_pinned;
            ImageView ivPinned = ViewBindings.findChildViewById(rootView, id);
            if (ivPinned == null) {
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

            // parentView is the root itself, cast without a null check. A root that is not a
            // LinearLayout throws ClassCastException here, before rl_1 and the ids after it are
            // checked.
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

            // Reached only when all lookups found their views. The root is cast a second time for
            // rootView, so rootView is the same object as parentView.
            return new ItemMessageStickerLeftBinding((LinearLayout) rootView, avatar, avatarContainer,
                    content, contentContainer, emptySpace, image, imageLayout,
                    binding_includeReactions, ivPinned, marginStart, messageStatusView, name,
                    parentView, rl1, selectionCb, time, wholeContent, youContentRL);
        }
        // Reached only through a break from the labeled block, when id holds the id that failed.
        // getResourceName turns it into a full name of the form package:id/entry, which is added
        // to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
