/*
 * Binds the layout for adding call participants to typed fields: a search field with back and
 * clear buttons, an add-participants row, a participant count, and four titled RecyclerView lists
 * inside a nested scroll view. The inflate overloads expand
 * R.layout.activity_add_call_participants, attach it to a parent if asked, and pass the result to
 * bind. bind looks up each of the twenty child views by ID in a fixed order. It returns a binding
 * only when every view is present, and otherwise throws with the resource name of the first
 * missing ID; the root is a LinearLayout exposed through getRoot.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityAddCallParticipantsBinding implements ViewBinding {

    /**
     * The inflated root, kept private and reachable only through getRoot. bind gets it by casting
     * the view it was given, so it is the same object the caller passed in.
     */
    private final LinearLayout rootView;
    /**
     * Each public field below holds a child view found by bind. None can be null, because bind
     * throws before building the binding if any lookup fails.
     */
    public final EditText etSearch;
    public final ImageButton ibBack;
    public final ImageButton ibClear;
    public final ImageView ivAddParticipants;
    public final ImageView ivSearch;
    public final LinearLayout llParticipants;
    public final NestedScrollView nsvParticipants;
    public final RelativeLayout rlAddParticipants;
    public final RelativeLayout rlSearchParticipants;
    public final RelativeLayout rlToolbar;
    public final RecyclerView rvAdministrators;
    public final RecyclerView rvListeners;
    public final RecyclerView rvNotConnected;
    public final RecyclerView rvSpeakers;
    public final TextView tvAddParticipants;
    public final TextView tvAdminTitle;
    public final TextView tvListenersTitle;
    public final TextView tvNotConnectedTitle;
    public final TextView tvParticipantsCount;
    public final TextView tvSpeakersTitle;
    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor just stores the references.
     */
    private ActivityAddCallParticipantsBinding(
        final LinearLayout rootView,
        final EditText etSearch,
        final ImageButton ibBack,
        final ImageButton ibClear,
        final ImageView ivAddParticipants,
        final ImageView ivSearch,
        final LinearLayout llParticipants,
        final NestedScrollView nsvParticipants,
        final RelativeLayout rlAddParticipants,
        final RelativeLayout rlSearchParticipants,
        final RelativeLayout rlToolbar,
        final RecyclerView rvAdministrators,
        final RecyclerView rvListeners,
        final RecyclerView rvNotConnected,
        final RecyclerView rvSpeakers,
        final TextView tvAddParticipants,
        final TextView tvAdminTitle,
        final TextView tvListenersTitle,
        final TextView tvNotConnectedTitle,
        final TextView tvParticipantsCount,
        final TextView tvSpeakersTitle
    ) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ibBack = ibBack;
        this.ibClear = ibClear;
        this.ivAddParticipants = ivAddParticipants;
        this.ivSearch = ivSearch;
        this.llParticipants = llParticipants;
        this.nsvParticipants = nsvParticipants;
        this.rlAddParticipants = rlAddParticipants;
        this.rlSearchParticipants = rlSearchParticipants;
        this.rlToolbar = rlToolbar;
        this.rvAdministrators = rvAdministrators;
        this.rvListeners = rvListeners;
        this.rvNotConnected = rvNotConnected;
        this.rvSpeakers = rvSpeakers;
        this.tvAddParticipants = tvAddParticipants;
        this.tvAdminTitle = tvAdminTitle;
        this.tvListenersTitle = tvListenersTitle;
        this.tvNotConnectedTitle = tvNotConnectedTitle;
        this.tvParticipantsCount = tvParticipantsCount;
        this.tvSpeakersTitle = tvSpeakersTitle;
    }

    /**
     * Satisfies ViewBinding, with the return type narrowed to LinearLayout so callers can use the
     * root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the view gets no layout params from a container and is not
     * attached anywhere.
     */
    public static ActivityAddCallParticipantsBinding inflate(final LayoutInflater inflater) {
        return ActivityAddCallParticipantsBinding.inflate(inflater, null, false);
    }

    public static ActivityAddCallParticipantsBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. Passing
        // parent still lets it build layout params suited to that parent. With attachToRoot true
        // the inflater would return the parent instead of the inflated layout root, and bind needs
        // the layout root, so attaching is done by hand on the next lines.
        var view = inflater.inflate(R.layout.activity_add_call_participants, parent, false);
        // When this is true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return ActivityAddCallParticipantsBinding.bind(view);
    }

    /**
     * Works on any view that is already inflated. rootView must be a LinearLayout that holds all
     * twenty IDs; the cast in the final constructor call throws ClassCastException if it is not.
     */
    public static ActivityAddCallParticipantsBinding bind(final View rootView) {
        // id always holds the ID of the latest lookup. When a lookup fails, control falls out of
        // the nested ifs with id naming that view. For example, if rv_listeners is absent, the
        // lookups stop there and the exception names rv_listeners.
        int id;
        id = R.id.et_search;
        // The lookup is generic and takes its type from the variable. A view with the right ID but
        // a different class therefore fails here with ClassCastException rather than with the
        // missing-view error.
        EditText etSearch = ViewBindings.findChildViewById(rootView, id);
        if (etSearch != null) {
            id = R.id.ib_back;
            ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
            if (ibBack != null) {
                id = R.id.ib_clear;
                ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
                if (ibClear != null) {
                    id = R.id.iv_add_participants;
                    ImageView ivAddParticipants = ViewBindings.findChildViewById(rootView, id);
                    if (ivAddParticipants != null) {
                        id = R.id.iv_search;
                        ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
                        if (ivSearch != null) {
                            id = R.id.ll_participants;
                            LinearLayout llParticipants = ViewBindings.findChildViewById(rootView, id);
                            if (llParticipants != null) {
                                id = R.id.nsv_participants;
                                NestedScrollView nsvParticipants = ViewBindings.findChildViewById(rootView, id);
                                if (nsvParticipants != null) {
                                    id = R.id.rl_add_participants;
                                    RelativeLayout rlAddParticipants = ViewBindings.findChildViewById(rootView, id);
                                    if (rlAddParticipants != null) {
                                        id = R.id.rl_search_participants;
                                        RelativeLayout rlSearchParticipants = ViewBindings.findChildViewById(rootView, id);
                                        if (rlSearchParticipants != null) {
                                            id = R.id.rl_toolbar;
                                            RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
                                            if (rlToolbar != null) {
                                                id = R.id.rv_administrators;
                                                RecyclerView rvAdministrators = ViewBindings.findChildViewById(rootView, id);
                                                if (rvAdministrators != null) {
                                                    id = R.id.rv_listeners;
                                                    RecyclerView rvListeners = ViewBindings.findChildViewById(rootView, id);
                                                    if (rvListeners != null) {
                                                        id = R.id.rv_not_connected;
                                                        RecyclerView rvNotConnected = ViewBindings.findChildViewById(rootView, id);
                                                        if (rvNotConnected != null) {
                                                            id = R.id.rv_speakers;
                                                            RecyclerView rvSpeakers = ViewBindings.findChildViewById(rootView, id);
                                                            if (rvSpeakers != null) {
                                                                id = R.id.tv_add_participants;
                                                                TextView tvAddParticipants = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvAddParticipants != null) {
                                                                    id = R.id.tv_admin_title;
                                                                    TextView tvAdminTitle = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvAdminTitle != null) {
                                                                        id = R.id.tv_listeners_title;
                                                                        TextView tvListenersTitle = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvListenersTitle != null) {
                                                                            id = R.id.tv_not_connected_title;
                                                                            TextView tvNotConnectedTitle = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvNotConnectedTitle != null) {
                                                                                id = R.id.tv_participants_count;
                                                                                TextView tvParticipantsCount = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvParticipantsCount != null) {
                                                                                    id = R.id.tv_speakers_title;
                                                                                    TextView tvSpeakersTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvSpeakersTitle != null) {
                                                                                        // Reached only after all twenty lookups succeed. The
                                                                                        // arguments follow the constructor's parameter
                                                                                        // order, which matches the field declarations.
                                                                                        return new ActivityAddCallParticipantsBinding((LinearLayout) rootView, etSearch, ibBack, ibClear, ivAddParticipants, ivSearch, llParticipants, nsvParticipants, rlAddParticipants, rlSearchParticipants, rlToolbar, rvAdministrators, rvListeners, rvNotConnected, rvSpeakers, tvAddParticipants, tvAdminTitle, tvListenersTitle, tvNotConnectedTitle, tvParticipantsCount, tvSpeakersTitle);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name, which makes the
        // message readable.
        final var missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers need no throws clause. A layout that lacks a view
        // fails at bind time instead of leaving a null field to be dereferenced later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
