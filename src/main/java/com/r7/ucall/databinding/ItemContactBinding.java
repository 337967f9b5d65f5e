/*
 * Binds the item_contact layout: a ConstraintLayout root holding a CustomAvatarView and name and
 * subtitle texts. inflate builds the view tree and hands its root to bind. bind looks up the three
 * children by ID and either returns a binding over them or throws, naming the first ID that is
 * absent from the tree.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemContactBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomAvatarView ivAvatar;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSubtitle;

    /**
     * Private; bind calls it only after the avatar, name and subtitle lookups have all returned
     * views.
     */
    private ItemContactBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomAvatarView ivAvatar, @NonNull TextView tvName,
            @NonNull TextView tvSubtitle) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately after inflating, so bind always gets the layout's own root.
        // A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, which the return casts to, and must contain iv_avatar,
     * tvName and tvSubtitle below it.
     */
    @NonNull
    public static ItemContactBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so the first missing view can be reported.
        int id;
        // A null result from any lookup breaks out of this block to the throw, so the constructor
        // is never reached with a missing view.
        missingId: {
            id = R.id.iv_avatar;
            CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            return new ItemContactBinding((ConstraintLayout) rootView, ivAvatar, tvName,
                    tvSubtitle);
        }
        // Lookups go avatar, name, subtitle. If iv_avatar is absent, the error names it and the
        // other two are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
