/*
 * Wraps the fragment_streams_edit layout, a form for a server name, server URL and stream key with
 * a save button, in typed references to its views. The inflate methods build the view tree from
 * the layout resource and pass it to bind, which looks up each required view by ID and stops at
 * the first one absent. Once bind succeeds, every public field is non-null and fixed for the life
 * of the object, so callers can use the views without further lookups or null checks.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;

/**
 * Fragment streams edit layout binding.
 */
public final class FragmentStreamsEditBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot, which is what a fragment returns as its
     * content view.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton btnSave;

    /**
     * Refers to the same ConstraintLayout as rootView, because the layout's root view carries this
     * ID itself.
     */
    public final ConstraintLayout editRoot;

    public final TextInputEditText etServerName;

    public final TextInputEditText etServerUrl;

    public final TextInputEditText etStreamKey;

    public final LinearLayout llButtons;

    public final NestedScrollView svScroll;

    public final TextInputLayout tilServerName;

    public final TextInputLayout tilServerUrl;

    public final TextInputLayout tilStreamKey;

    public final TextView tvTitleKey;

    public final TextView tvTitleName;

    public final TextView tvTitleUrl;

    public final View vDividerButtons;

    private FragmentStreamsEditBinding(ConstraintLayout rootView, MaterialButton btnSave,
            ConstraintLayout editRoot, TextInputEditText etServerName,
            TextInputEditText etServerUrl, TextInputEditText etStreamKey,
            LinearLayout llButtons, NestedScrollView svScroll,
            TextInputLayout tilServerName, TextInputLayout tilServerUrl,
            TextInputLayout tilStreamKey, TextView tvTitleKey, TextView tvTitleName,
            TextView tvTitleUrl, View vDividerButtons) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.editRoot = editRoot;
        this.etServerName = etServerName;
        this.etServerUrl = etServerUrl;
        this.etStreamKey = etStreamKey;
        this.llButtons = llButtons;
        this.svScroll = svScroll;
        this.tilServerName = tilServerName;
        this.tilServerUrl = tilServerUrl;
        this.tilStreamKey = tilStreamKey;
        this.tvTitleKey = tvTitleKey;
        this.tvTitleName = tvTitleName;
        this.tvTitleUrl = tvTitleUrl;
        this.vDividerButtons = vDividerButtons;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params in the XML are not resolved against any
     * container.
     */
    public static FragmentStreamsEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or the addView call throws.
     */
    public static FragmentStreamsEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build the right layout params
        // from parent without adding the view; adding it by hand afterwards keeps that step
        // separate from inflation.
        View root = inflater.inflate(R.layout.fragment_streams_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing, and
     * ClassCastException if rootView is not a ConstraintLayout.
     */
    public static FragmentStreamsEditBinding bind(View rootView) {
        // Always set to the ID being looked up right before each search, so after a break it still
        // names the view that failed.
        int id;
        // Any break out of this labeled block skips the return and falls through to the exception,
        // so the lookups run in a fixed order and only the first missing ID is reported.
        missingId: {
            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            // Cast instead of looked up: findChildViewById searches only rootView's descendants
            // and would never match the root itself.
            ConstraintLayout editRoot = (ConstraintLayout) rootView;

            id = R.id.et_server_name;
            TextInputEditText etServerName = ViewBindings.findChildViewById(rootView, id);
            if (etServerName == null) {
                break missingId;
            }

            id = R.id.et_server_url;
            TextInputEditText etServerUrl = ViewBindings.findChildViewById(rootView, id);
            if (etServerUrl == null) {
                break missingId;
            }

            id = R.id.et_stream_key;
            TextInputEditText etStreamKey = ViewBindings.findChildViewById(rootView, id);
            if (etStreamKey == null) {
                break missingId;
            }

            id = R.id.ll_buttons;
            LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
            if (llButtons == null) {
                break missingId;
            }

            id = R.id.sv_scroll;
            NestedScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
            if (svScroll == null) {
                break missingId;
            }

            id = R.id.til_server_name;
            TextInputLayout tilServerName = ViewBindings.findChildViewById(rootView, id);
            if (tilServerName == null) {
                break missingId;
            }

            id = R.id.til_server_url;
            TextInputLayout tilServerUrl = ViewBindings.findChildViewById(rootView, id);
            if (tilServerUrl == null) {
                break missingId;
            }

            id = R.id.til_stream_key;
            TextInputLayout tilStreamKey = ViewBindings.findChildViewById(rootView, id);
            if (tilStreamKey == null) {
                break missingId;
            }

            id = R.id.tv_title_key;
            TextView tvTitleKey = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleKey == null) {
                break missingId;
            }

            id = R.id.tv_title_name;
            TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleName == null) {
                break missingId;
            }

            id = R.id.tv_title_url;
            TextView tvTitleUrl = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleUrl == null) {
                break missingId;
            }

            id = R.id.v_divider_buttons;
            View vDividerButtons = ViewBindings.findChildViewById(rootView, id);
            if (vDividerButtons == null) {
                break missingId;
            }

            return new FragmentStreamsEditBinding((ConstraintLayout) rootView, btnSave, editRoot, etServerName,
                    etServerUrl, etStreamKey, llButtons, svScroll, tilServerName, tilServerUrl, tilStreamKey,
                    tvTitleKey, tvTitleName, tvTitleUrl, vDividerButtons);
        }
        // Turns the numeric ID into its resource name, for example package:id/et_stream_key, so
        // the exception text says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
