/*
 * Binds the avatar crop layout: a RelativeLayout root with cancel and save buttons, a
 * CropImageView from the image cropper library, and a loader overlay layout. The inflate overloads
 * expand R.layout.activity_avatar_crop and pass the view to bind. bind looks up the four children
 * in order, then either builds the binding or throws naming the first missing ID.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ActivityAvatarCropBinding implements ViewBinding {

    private final RelativeLayout rootView;
    
    public final Button btnCancel;
    
    public final Button btnSave;
    
    public final CropImageView cropView;
    
    public final RelativeLayout imageLayoutLoader;
    
    /**
     * Only bind calls this, after checking each view, so all four public fields are non-null.
     */
    private ActivityAvatarCropBinding(final RelativeLayout rootView, final Button btnCancel, final Button btnSave, final CropImageView cropView, final RelativeLayout imageLayoutLoader) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.cropView = cropView;
        this.imageLayoutLoader = imageLayoutLoader;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAvatarCropBinding inflate(final LayoutInflater inflater) {
        return ActivityAvatarCropBinding.inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it.
     */
    public static ActivityAvatarCropBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        var view = inflater.inflate(R.layout.activity_avatar_crop, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ActivityAvatarCropBinding.bind(view);
    }

    public static ActivityAvatarCropBinding bind(final View rootView) {
        // Tracks the ID of the current lookup so the error after the nested ifs can report exactly
        // which view was missing. For example, it reports R.id.cropView when the crop view is
        // absent.
        int id;
        id = R.id.btn_cancel;
        Button btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel != null) {
            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave != null) {
                id = R.id.cropView;
                CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
                if (cropView != null) {
                    id = R.id.imageLayoutLoader;
                    RelativeLayout imageLayoutLoader = ViewBindings.findChildViewById(rootView, id);
                    if (imageLayoutLoader != null) {
                        return new ActivityAvatarCropBinding((RelativeLayout) rootView, btnCancel, btnSave, cropView, imageLayoutLoader);
                    }
                }
            }
        }
        // Converts the numeric ID to its resource name for the message. The NullPointerException
        // thrown next is unchecked, so callers need no throws clause.
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
