/*
 * Binds the item_contacts_user layout: a ConstraintLayout root with an avatar view, favourite and
 * selection icons, and name and last-seen texts. inflate builds the tree and passes its root to
 * bind. bind takes clContact as the root itself, then finds five children by ID in a fixed order.
 * It returns a binding when all five exist, and otherwise throws naming the first absent ID.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemContactsUserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by ID: bind sets it to the root view, so it is the same object as getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout clContact;

    @NonNull
    public final CustomAvatarView ivAvatar;

    @NonNull
    public final ImageView ivFavoriteContact;

    @NonNull
    public final ImageView selectionIndicator;

    @NonNull
    public final TextView tvLastSeen;

    @NonNull
    public final TextView tvName;

    /**
     * Private; reached only from bind once all five lookups have succeeded, so no field is null.
     */
    private ItemContactsUserBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clContact, @NonNull CustomAvatarView ivAvatar,
            @NonNull ImageView ivFavoriteContact, @NonNull ImageView selectionIndicator,
            @NonNull TextView tvLastSeen, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.clContact = clContact;
        this.ivAvatar = ivAvatar;
        this.ivFavoriteContact = ivFavoriteContact;
        this.selectionIndicator = selectionIndicator;
        this.tvLastSeen = tvLastSeen;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactsUserBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactsUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the view is attached afterwards, and only
        // when asked. Passing true for attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_contacts_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout holding iv_avatar, iv_favorite_contact,
     * selection_indicator, tv_last_seen and tv_name among its descendants.
     */
    @NonNull
    public static ItemContactsUserBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so the first missing view can be reported.
        int id;
        // Any null lookup breaks out of this labelled block, skipping the return and reaching the
        // throw.
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with a ClassCastException rather than a missing-ID message.
            ConstraintLayout clContact = (ConstraintLayout) rootView;

            id = R.id.iv_avatar;
            CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_favorite_contact;
            ImageView ivFavoriteContact = ViewBindings.findChildViewById(rootView, id);
            if (ivFavoriteContact == null) {
                break missingId;
            }

            id = R.id.selection_indicator;
            ImageView selectionIndicator = ViewBindings.findChildViewById(rootView, id);
            if (selectionIndicator == null) {
                break missingId;
            }

            id = R.id.tv_last_seen;
            TextView tvLastSeen = ViewBindings.findChildViewById(rootView, id);
            if (tvLastSeen == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemContactsUserBinding((ConstraintLayout) rootView, clContact, ivAvatar,
                    ivFavoriteContact, selectionIndicator, tvLastSeen, tvName);
        }
        // id is the last ID assigned before the break. For example, with tv_last_seen absent, the
        // avatar, favourite and selection lookups pass and the message names tv_last_seen, so
        // tv_name is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
