package com.r7.ucall.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.r7.ucall.utils.permissions.PermissionChecker;

/**
 * Base of the app's screen fragments. Like BaseActivity it owns a PermissionChecker, made in
 * onCreate because the permission request must be registered before the fragment is started.
 */
public abstract class BaseFragment extends Fragment {

    private PermissionChecker permissionChecker = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionChecker = new PermissionChecker(this, requireContext());
    }

    /**
     * Null before onCreate.
     */
    @Nullable
    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }
}
