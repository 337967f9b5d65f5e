/*
 * Holds typed references for the item_message_start_thread layout, a RelativeLayout root with one
 * bold text view inside it. inflate creates the layout and passes it to bind, or a caller passes
 * an existing root to bind. bind reuses the root as rlThreadSeparator and looks up only
 * tv_thread_separator, throwing NullPointerException with that resource name when it is absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomBoldTextView;

public final class ItemMessageStartThreadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as the root returned by getRoot(). bind casts the root instead of searching for
     * an id.
     */
    @NonNull
    public final RelativeLayout rlThreadSeparator;

    @NonNull
    public final CustomBoldTextView tvThreadSeparator;

    private ItemMessageStartThreadBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlThreadSeparator,
            @NonNull CustomBoldTextView tvThreadSeparator) {
        this.rootView = rootView;
        this.rlThreadSeparator = rlThreadSeparator;
        this.tvThreadSeparator = tvThreadSeparator;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageStartThreadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageStartThreadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here, and parent only supplies layout params. The manual
        // addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_message_start_thread, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageStartThreadBinding bind(@NonNull View rootView) {
        RelativeLayout rlThreadSeparator = (RelativeLayout) rootView;

        // With only one lookup, the missing-id case is handled inline instead of through a labeled
        // block. A root that is not a RelativeLayout has already failed at the cast above, with
        // ClassCastException.
        int id = R.id.tv_thread_separator;
        CustomBoldTextView tvThreadSeparator = ViewBindings.findChildViewById(rootView, id);
        if (tvThreadSeparator == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ItemMessageStartThreadBinding((RelativeLayout) rootView, rlThreadSeparator,
                tvThreadSeparator);
    }
}
