/*
 * Binds the item_choose_users layout: a RelativeLayout root that holds an avatar image with its
 * progress bar, a name text, a selection button and nested layouts. The inflate overloads build
 * the view tree and pass its root to bind. bind looks up each child by ID and either returns a
 * binding with every field filled or throws, naming the first ID it could not find. All fields are
 * final and set once in the private constructor, so one binding always refers to the views of a
 * single inflated tree.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.roundimage.RoundImageView;

public final class ItemChooseUsersBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoundImageView avatar;

    @NonNull
    public final ProgressBar avatarProgressBar;

    @NonNull
    public final ImageButton ibSelectedMembers;

    @NonNull
    public final CustomTextView nameOfUser;

    /**
     * Not found by ID: bind sets it to the root view itself, so it is the same RelativeLayout that
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout parentView;

    @NonNull
    public final RelativeLayout relativeForAvatar;

    @NonNull
    public final RelativeLayout rlAvatarAndName;

    /**
     * Private, so bind is the only caller, and it calls this only after every lookup has returned
     * a view; no field is ever null.
     */
    private ItemChooseUsersBinding(@NonNull RelativeLayout rootView, @NonNull RoundImageView avatar,
            @NonNull ProgressBar avatarProgressBar, @NonNull ImageButton ibSelectedMembers,
            @NonNull CustomTextView nameOfUser, @NonNull RelativeLayout parentView,
            @NonNull RelativeLayout relativeForAvatar, @NonNull RelativeLayout rlAvatarAndName) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarProgressBar = avatarProgressBar;
        this.ibSelectedMembers = ibSelectedMembers;
        this.nameOfUser = nameOfUser;
        this.parentView = parentView;
        this.relativeForAvatar = relativeForAvatar;
        this.rlAvatarAndName = rlAvatarAndName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChooseUsersBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChooseUsersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent with attach set to false, so the parent can supply
        // layout params while the returned root is still the layout's own root. The view is then
        // added by hand only when asked. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_choose_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, as the casts below require, and must contain every bound
     * ID among its descendants.
     */
    @NonNull
    public static ItemChooseUsersBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so the first missing view can be reported.
        int id;
        // Any failed lookup breaks out of this labelled block, skips the constructor call and
        // lands on the throw after it.
        missingId: {
            id = R.id.avatar;
            RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatarProgressBar;
            ProgressBar avatarProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (avatarProgressBar == null) {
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

            // Taken from the root rather than looked up, so this step can never take the
            // missing-ID path.
            RelativeLayout parentView = (RelativeLayout) rootView;

            id = R.id.relativeForAvatar;
            RelativeLayout relativeForAvatar = ViewBindings.findChildViewById(rootView, id);
            if (relativeForAvatar == null) {
                break missingId;
            }

            id = R.id.rlAvatarAndName;
            RelativeLayout rlAvatarAndName = ViewBindings.findChildViewById(rootView, id);
            if (rlAvatarAndName == null) {
                break missingId;
            }

            return new ItemChooseUsersBinding((RelativeLayout) rootView, avatar, avatarProgressBar,
                    ibSelectedMembers, nameOfUser, parentView, relativeForAvatar, rlAvatarAndName);
        }
        // Reached only through a break, so id still holds the ID whose lookup returned null. For
        // example, if only nameOfUser is absent, the first three lookups pass and the message ends
        // with the resource name for R.id.nameOfUser.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
