package com.r7.ucall.utils

import android.os.Build
import androidx.appcompat.view.menu.MenuPopupHelper

/**
 * Makes popup menus show their items' icons, which they hide by default.
 */
class PopupMenuIcon {

    private val TAG = "[PopupMenuIcon]"

    fun setForceShowIcon(popupMenu: android.widget.PopupMenu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
            return
        }
        // Before API 29 the platform menu has no public switch; its helper is reached by
        // reflection.
        try {
            val field = android.widget.PopupMenu::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            val helper = field.get(popupMenu)
            helper.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                .invoke(helper, true)
        } catch (e: Exception) {
            LogCS.e(TAG, "setForceShowIcon() --> $e")
        }
    }

    fun setForceShowIcon(popupMenu: androidx.appcompat.widget.PopupMenu) {
        // The AppCompat menu keeps its helper in a private field as well.
        try {
            val field = androidx.appcompat.widget.PopupMenu::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            (field.get(popupMenu) as? MenuPopupHelper)?.setForceShowIcon(true)
        } catch (e: Exception) {
            LogCS.e(TAG, "setForceShowIcon() --> $e")
        }
    }
}
