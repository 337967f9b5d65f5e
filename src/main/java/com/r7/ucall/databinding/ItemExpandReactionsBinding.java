/*
 * Binds the item_expand_reactions layout, whose ConstraintLayout root has no child views bound.
 * inflate builds the view and passes it to bind, which only wraps the root.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;

public final class ItemExpandReactionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private; bind is the only caller, and it supplies just the root.
     */
    private ItemExpandReactionsBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExpandReactionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExpandReactionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand after inflating, so bind sees the layout's own root. A true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_expand_reactions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExpandReactionsBinding bind(@NonNull View rootView) {
        // No children are looked up, so the only check is for a null rootView, which fails here
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
        return new ItemExpandReactionsBinding((ConstraintLayout) rootView);
    }
}
