/*
 * Binds the item_edit_members layout: a RelativeLayout root with an avatar image and its progress
 * bar, name and description texts, a selection button, a right arrow, an online-status view and
 * several nested RelativeLayouts. inflate builds the tree and hands its root to bind. bind looks
 * up eleven children by ID in a fixed order and returns a binding only when all eleven are
 * present; otherwise it throws, naming the first absent ID. parentView is not one of the lookups;
 * bind sets it to the root itself.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.roundimage.RoundImageView;

public final class ItemEditMembersBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout animatingArea;

    @NonNull
    public final RoundImageView avatar;

    @NonNull
    public final RelativeLayout avatarAndNameRl;

    @NonNull
    public final ProgressBar avatarProgressBar;

    @NonNull
    public final CustomTextView descOfUser;

    @NonNull
    public final ImageButton ibSelectedMembers;

    @NonNull
    public final CustomTextView nameOfUser;

    /**
     * Same object as the root: bind assigns it from rootView instead of finding it by ID.
     */
    @NonNull
    public final RelativeLayout parentView;

    @NonNull
    public final RelativeLayout relativeForAvatar;

    @NonNull
    public final ImageView rightArrow;

    @NonNull
    public final RelativeLayout rlForSelectMember;

    /**
     * Declared as a plain View, so bind accepts any view class found under viewOnlineStatus.
     */
    @NonNull
    public final View viewOnlineStatus;

    /**
     * Private; bind calls it only after every lookup has returned a view, so none of the twelve
     * public fields is null.
     */
    private ItemEditMembersBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout animatingArea, @NonNull RoundImageView avatar,
            @NonNull RelativeLayout avatarAndNameRl, @NonNull ProgressBar avatarProgressBar,
            @NonNull CustomTextView descOfUser, @NonNull ImageButton ibSelectedMembers,
            @NonNull CustomTextView nameOfUser, @NonNull RelativeLayout parentView,
            @NonNull RelativeLayout relativeForAvatar, @NonNull ImageView rightArrow,
            @NonNull RelativeLayout rlForSelectMember, @NonNull View viewOnlineStatus) {
        this.rootView = rootView;
        this.animatingArea = animatingArea;
        this.avatar = avatar;
        this.avatarAndNameRl = avatarAndNameRl;
        this.avatarProgressBar = avatarProgressBar;
        this.descOfUser = descOfUser;
        this.ibSelectedMembers = ibSelectedMembers;
        this.nameOfUser = nameOfUser;
        this.parentView = parentView;
        this.relativeForAvatar = relativeForAvatar;
        this.rightArrow = rightArrow;
        this.rlForSelectMember = rlForSelectMember;
        this.viewOnlineStatus = viewOnlineStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditMembersBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is inflated without container layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditMembersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent provide layout params while
        // bind still receives the layout's own root. A true attachToParent requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_edit_members, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, as the casts below require, with all eleven looked-up IDs
     * among its descendants.
     */
    @NonNull
    public static ItemEditMembersBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so the first missing view can be reported.
        int id;
        // A null from any lookup breaks out of this labelled block, skipping construction and
        // reaching the throw after it.
        missingId: {
            id = R.id.animatingArea;
            RelativeLayout animatingArea = ViewBindings.findChildViewById(rootView, id);
            if (animatingArea == null) {
                break missingId;
            }

            id = R.id.avatar;
            RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatar_and_name_rl;
            RelativeLayout avatarAndNameRl = ViewBindings.findChildViewById(rootView, id);
            if (avatarAndNameRl == null) {
                break missingId;
            }

            id = R.id.avatarProgressBar;
            ProgressBar avatarProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (avatarProgressBar == null) {
                break missingId;
            }

            id = R.id.descOfUser;
            CustomTextView descOfUser = ViewBindings.findChildViewById(rootView, id);
            if (descOfUser == null) {
                break missingId;
            }

            id = R.id.ibSelectedMembers;
            ImageButton ibSelectedMembers = ViewBindings.findChildViewById(rootView, id);
            if (ibSelectedMembers == null) {
                break missingId;
            }

            id = R.id.nameOfUser;
            CustomTextView nameOfUser = ViewBindings.findChildViewById(rootView, id);
            if (nameOfUser == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so it sits between two lookups without
            // any missing-ID check.
            RelativeLayout parentView = (RelativeLayout) rootView;

            id = R.id.relativeForAvatar;
            RelativeLayout relativeForAvatar = ViewBindings.findChildViewById(rootView, id);
            if (relativeForAvatar == null) {
                break missingId;
            }

            id = R.id.rightArrow;
            ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightArrow == null) {
                break missingId;
            }

            id = R.id.rlForSelectMember;
            RelativeLayout rlForSelectMember = ViewBindings.findChildViewById(rootView, id);
            if (rlForSelectMember == null) {
                break missingId;
            }

            id = R.id.viewOnlineStatus;
            View viewOnlineStatus = ViewBindings.findChildViewById(rootView, id);
            if (viewOnlineStatus == null) {
                break missingId;
            }

            return new ItemEditMembersBinding((RelativeLayout) rootView, animatingArea, avatar,
                    avatarAndNameRl, avatarProgressBar, descOfUser, ibSelectedMembers, nameOfUser,
                    parentView, relativeForAvatar, rightArrow, rlForSelectMember,
                    viewOnlineStatus);
        }
        // Reached only via a break, so id names the first failed lookup. For example, if
        // rightArrow and viewOnlineStatus are both absent, the nine earlier lookups pass,
        // rightArrow is reported, and viewOnlineStatus is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
