/*
 * Binds the item_dialog_multi_parameters layout, whose root is itself a TextView with no child
 * views bound. inflate builds the view and passes it to bind, which only wraps the root.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.r7.ucall.R;

public final class ItemDialogMultiParametersBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Private; bind is the only caller.
     */
    private ItemDialogMultiParametersBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDialogMultiParametersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDialogMultiParametersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent can supply layout params. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_dialog_multi_parameters, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDialogMultiParametersBinding bind(@NonNull View rootView) {
        // With no children to look up, the only check is that rootView is non-null. A null
        // rootView fails here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a TextView, or this cast throws a ClassCastException.
        return new ItemDialogMultiParametersBinding((TextView) rootView);
    }
}
