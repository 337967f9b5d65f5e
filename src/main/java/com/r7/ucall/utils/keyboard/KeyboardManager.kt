package com.r7.ucall.utils.keyboard

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Tells whether the soft keyboard is open over an activity.
 */
object KeyboardManager {

    @JvmStatic
    fun isKeyboardVisible(activity: Activity): Boolean {
        val root = activity.window?.decorView ?: return false
        val insets = ViewCompat.getRootWindowInsets(root) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.ime())
    }
}
