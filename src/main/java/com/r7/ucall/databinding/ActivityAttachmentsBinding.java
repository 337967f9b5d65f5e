/*
 * Binds the attachments screen layout to typed fields: two toolbars, a back button, a title, an
 * attachment count, a TabLayout, a ViewPager and a CurrentAudioView. The inflate overloads expand
 * R.layout.activity_attachments, attach it if asked, and call bind. bind looks up the eight child
 * views in declaration order. If every lookup succeeds it builds the binding around the
 * LinearLayout root; otherwise it throws naming the first missing ID.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.r7.ucall.R;
import com.r7.ucall.ui.chat.voice_messages.CurrentAudioView;

public final class ActivityAttachmentsBinding implements ViewBinding {

    private final LinearLayout rootView;
    /**
     * Each field is set once by the private constructor and is never null, because bind will not
     * build the binding while any lookup is missing.
     */
    public final ImageButton ibBack;
    public final TabLayout tablayout;
    public final RelativeLayout toolbar;
    public final RelativeLayout toolbar1;
    public final TextView tvTitle;
    /**
     * The lookup succeeds only if the layout declares this exact type, or a subclass, under
     * view_current_audio. Otherwise the assignment in bind throws ClassCastException.
     */
    public final CurrentAudioView viewCurrentAudio;
    public final ViewPager viewpager;
    public final TextView vtAttachCount;
    private ActivityAttachmentsBinding(
        final LinearLayout rootView,
        final ImageButton ibBack,
        final TabLayout tablayout,
        final RelativeLayout toolbar,
        final RelativeLayout toolbar1,
        final TextView tvTitle,
        final CurrentAudioView viewCurrentAudio,
        final ViewPager viewpager,
        final TextView vtAttachCount
    ) {
        this.rootView = rootView;
        this.ibBack = ibBack;
        this.tablayout = tablayout;
        this.toolbar = toolbar;
        this.toolbar1 = toolbar1;
        this.tvTitle = tvTitle;
        this.viewCurrentAudio = viewCurrentAudio;
        this.viewpager = viewpager;
        this.vtAttachCount = vtAttachCount;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAttachmentsBinding inflate(final LayoutInflater inflater) {
        return ActivityAttachmentsBinding.inflate(inflater, null, false);
    }

    public static ActivityAttachmentsBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so the inflated root, not parent, is returned and bound. Parent
        // still supplies the layout params.
        var view = inflater.inflate(R.layout.activity_attachments, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ActivityAttachmentsBinding.bind(view);
    }

    public static ActivityAttachmentsBinding bind(final View rootView) {
        // id is reassigned before every lookup, so after a failed lookup it still names that view.
        // For example, a missing viewpager leaves id as R.id.viewpager for the error message.
        int id;
        id = R.id.ib_back;
        ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
        if (ibBack != null) {
            id = R.id.tablayout;
            TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
            if (tablayout != null) {
                id = R.id.toolbar;
                RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = R.id.toolbar1;
                    RelativeLayout toolbar1 = ViewBindings.findChildViewById(rootView, id);
                    if (toolbar1 != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                        if (tvTitle != null) {
                            id = R.id.view_current_audio;
                            CurrentAudioView viewCurrentAudio = ViewBindings.findChildViewById(rootView, id);
                            if (viewCurrentAudio != null) {
                                id = R.id.viewpager;
                                ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
                                if (viewpager != null) {
                                    id = R.id.vt_attach_count;
                                    TextView vtAttachCount = ViewBindings.findChildViewById(rootView, id);
                                    if (vtAttachCount != null) {
                                        // The cast requires the layout root to be a LinearLayout.
                                        return new ActivityAttachmentsBinding((LinearLayout) rootView, ibBack, tablayout, toolbar, toolbar1, tvTitle, viewCurrentAudio, viewpager, vtAttachCount);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever nested if failed first. The views after it are never looked up.
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
