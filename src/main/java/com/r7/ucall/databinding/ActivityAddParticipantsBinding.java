/*
 * Wraps the add-participants layout, whose ConstraintLayout root also serves as the content view,
 * so both fields point to the same object. The inflate overloads expand
 * R.layout.activity_add_participants and pass the result to bind, which does no child lookups.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;

public final class ActivityAddParticipantsBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    
    public final ConstraintLayout content;
    
    private ActivityAddParticipantsBinding(final ConstraintLayout rootView, final ConstraintLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAddParticipantsBinding inflate(final LayoutInflater inflater) {
        return ActivityAddParticipantsBinding.inflate(inflater, null, false);
    }

    public static ActivityAddParticipantsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        var view = inflater.inflate(R.layout.activity_add_participants, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ActivityAddParticipantsBinding.bind(view);
    }

    public static ActivityAddParticipantsBinding bind(final View rootView) {
        // Without this check, casting null would succeed and yield a binding whose fields are
        // null. A root that is not a ConstraintLayout throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root layout is itself the content view
        var content = (ConstraintLayout) rootView;
        return new ActivityAddParticipantsBinding(content, content);
    }
}
