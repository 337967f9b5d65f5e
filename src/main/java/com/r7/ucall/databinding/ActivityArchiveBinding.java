/*
 * Binds the archive screen layout, a ConstraintLayout root that contains one
 * FragmentContainerView. The inflate overloads expand R.layout.activity_archive and pass the view
 * to bind. bind looks up the container by ID and throws with its resource name if it is absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityArchiveBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final FragmentContainerView container;
    private ActivityArchiveBinding(ConstraintLayout rootView, FragmentContainerView container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityArchiveBinding inflate(final LayoutInflater inflater) {
        return ActivityArchiveBinding.inflate(inflater, null, false);
    }

    public static ActivityArchiveBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
            final boolean attachToParent) {
        // Inflated with attachToRoot false, so the returned view is the layout root itself rather
        // than parent. When attaching is requested, it happens on the next line.
        var view = inflater.inflate(R.layout.activity_archive, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ActivityArchiveBinding.bind(view);
    }

    public static ActivityArchiveBinding bind(final View rootView) {
        int id;
        id = R.id.container;
        FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityArchiveBinding((ConstraintLayout) rootView, container);
        }
        // Reached only when container is null, so id still holds R.id.container.
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
