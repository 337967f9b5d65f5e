/*
 * Binds the item_contact_attachment layout: a RelativeLayout root with an image button and title
 * and content texts. inflate builds the tree and passes its root to bind. bind finds the three
 * children by ID and returns a binding only when all three exist; otherwise it throws with the
 * name of the first ID it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemContactAttachmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton ivImage;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; it is only reached from bind after every lookup has succeeded, so none of the three
     * fields is null.
     */
    private ItemContactAttachmentBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton ivImage, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root has no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactAttachmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the parent can supply layout params. The view is
        // added by hand afterwards, which means a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_contact_attachment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout for the cast in the return, and must hold iv_image,
     * tv_content and tv_title among its descendants.
     */
    @NonNull
    public static ItemContactAttachmentBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so the first missing view can be reported.
        int id;
        // Breaking out of this block skips construction and goes straight to the error path.
        missingId: {
            id = R.id.iv_image;
            ImageButton ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemContactAttachmentBinding((RelativeLayout) rootView, ivImage, tvContent,
                    tvTitle);
        }
        // id holds the first ID that failed. With only tv_title absent, iv_image and tv_content
        // pass and the message names tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
