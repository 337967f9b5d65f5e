/*
 * Binds the item_circle_color layout: a ConstraintLayout root with three plain views, for a
 * border, a colour fill and a selected-state border. inflate builds the tree and hands its root to
 * bind. bind finds the three children by ID and either returns a binding that holds them or
 * throws, naming the first absent ID.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemCircleColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View viewBorder;

    @NonNull
    public final View viewColor;

    @NonNull
    public final View viewSelectedBorder;

    /**
     * Private; bind calls it only once all three lookups have returned non-null views.
     */
    private ItemCircleColorBinding(@NonNull ConstraintLayout rootView, @NonNull View viewBorder,
            @NonNull View viewColor, @NonNull View viewSelectedBorder) {
        this.rootView = rootView;
        this.viewBorder = viewBorder;
        this.viewColor = viewColor;
        this.viewSelectedBorder = viewSelectedBorder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCircleColorBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is inflated without container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCircleColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand after inflating, so bind always receives the layout's own
        // root. Passing true for attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_circle_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, as the cast in the return requires, with all three IDs
     * among its descendants.
     */
    @NonNull
    public static ItemCircleColorBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so the first missing view can be reported.
        int id;
        // A null lookup breaks out of this block, skips the return and reaches the throw below.
        missingId: {
            id = R.id.view_border;
            View viewBorder = ViewBindings.findChildViewById(rootView, id);
            if (viewBorder == null) {
                break missingId;
            }

            id = R.id.view_color;
            View viewColor = ViewBindings.findChildViewById(rootView, id);
            if (viewColor == null) {
                break missingId;
            }

            id = R.id.view_selected_border;
            View viewSelectedBorder = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectedBorder == null) {
                break missingId;
            }

            return new ItemCircleColorBinding((ConstraintLayout) rootView, viewBorder, viewColor,
                    viewSelectedBorder);
        }
        // The lookups run in the order border, colour, selected border. If view_color and
        // view_selected_border are both absent, only view_color is named, because the later lookup
        // never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
