/*
 * Binds the blocked-and-muted screen layout: a toolbar with a back button, a name label,
 * notification and muted-content containers, an info text and a no-connection banner. The inflate
 * overloads expand R.layout.activity_blocked_and_muted and call bind. bind looks up the child
 * views by ID in a fixed order and throws naming the first one that is missing. llContent is the
 * one field that is not searched for: bind passes the LinearLayout root as both rootView and
 * llContent, so the two fields are the same object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityBlockedAndMutedBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final FrameLayout contentMuted;
    /**
     * Typed as plain View, so a view of any class under the divider ID satisfies the lookup.
     */
    public final View divider;
    public final FrameLayout flOn;
    public final ImageButton ibBack;
    /**
     * The same object as rootView, set by bind. Changing this view's children or properties
     * changes the root.
     */
    public final LinearLayout llContent;
    public final RelativeLayout mainRL;
    public final TextView name;
    public final LinearLayout onNotifications;
    public final RelativeLayout rlNoConnection;
    public final RelativeLayout toolbar;
    public final TextView tvInfo;
    public final TextView tvNoConnection;
    /**
     * Private. bind passes it the root twice, once as rootView and once as llContent.
     */
    private ActivityBlockedAndMutedBinding(
        final LinearLayout rootView,
        final FrameLayout contentMuted,
        final View divider,
        final FrameLayout flOn,
        final ImageButton ibBack,
        final LinearLayout llContent,
        final RelativeLayout mainRL,
        final TextView name,
        final LinearLayout onNotifications,
        final RelativeLayout rlNoConnection,
        final RelativeLayout toolbar,
        final TextView tvInfo,
        final TextView tvNoConnection
    ) {
        this.rootView = rootView;
        this.contentMuted = contentMuted;
        this.divider = divider;
        this.flOn = flOn;
        this.ibBack = ibBack;
        this.llContent = llContent;
        this.mainRL = mainRL;
        this.name = name;
        this.onNotifications = onNotifications;
        this.rlNoConnection = rlNoConnection;
        this.toolbar = toolbar;
        this.tvInfo = tvInfo;
        this.tvNoConnection = tvNoConnection;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityBlockedAndMutedBinding inflate(final LayoutInflater inflater) {
        return ActivityBlockedAndMutedBinding.inflate(inflater, null, false);
    }

    public static ActivityBlockedAndMutedBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Inflated without attaching so the layout's own root comes back and can be bound. parent
        // only shapes its layout params.
        var view = inflater.inflate(R.layout.activity_blocked_and_muted, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ActivityBlockedAndMutedBinding.bind(view);
    }

    public static ActivityBlockedAndMutedBinding bind(final View rootView) {
        // id is updated before each lookup, so when one fails, the error names that view.
        int id;
        id = R.id.contentMuted;
        FrameLayout contentMuted = ViewBindings.findChildViewById(rootView, id);
        if (contentMuted != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.fl_on;
                FrameLayout flOn = ViewBindings.findChildViewById(rootView, id);
                if (flOn != null) {
                    id = R.id.ib_back;
                    ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
                    if (ibBack != null) {
                        // The root layout also serves as llContent
                        var contentRoot = (LinearLayout) rootView;
                        // The cast above runs in the middle of the chain, after four lookups. If
                        // the root is not a LinearLayout, ClassCastException is thrown there,
                        // before mainRL and the rest are searched.
                        id = R.id.mainRL;
                        RelativeLayout mainRL = ViewBindings.findChildViewById(rootView, id);
                        if (mainRL != null) {
                            id = R.id.name;
                            TextView name = ViewBindings.findChildViewById(rootView, id);
                            if (name != null) {
                                id = R.id.on_notifications;
                                LinearLayout onNotifications = ViewBindings.findChildViewById(rootView, id);
                                if (onNotifications != null) {
                                    id = R.id.rl_no_connection;
                                    RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
                                    if (rlNoConnection != null) {
                                        id = R.id.toolbar;
                                        RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar != null) {
                                            id = R.id.tvInfo;
                                            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
                                            if (tvInfo != null) {
                                                id = R.id.tv_no_connection;
                                                TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
                                                if (tvNoConnection != null) {
                                                    // contentRoot fills both the rootView and llContent
                                                    // parameters, which are the first and sixth
                                                    // constructor arguments.
                                                    return new ActivityBlockedAndMutedBinding(contentRoot, contentMuted, divider, flOn, ibBack, contentRoot, mainRL, name, onNotifications, rlNoConnection, toolbar, tvInfo, tvNoConnection);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, and the lookups after it are skipped. For example,
        // a missing tvInfo means tv_no_connection is never searched.
        final var missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so the failure shows up at bind time rather than as a null
        // field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
