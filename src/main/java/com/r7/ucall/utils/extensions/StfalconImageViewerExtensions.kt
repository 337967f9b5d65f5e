/*
 * Adds screen-capture blocking and a loading spinner to StfalconImageViewer by reaching its
 * internal dialog through reflection. setSecure and getRootContainer both read a private field
 * named dialog, and any reflection failure is printed and ignored, leaving the viewer unchanged.
 * showLoading and hideLoading share loadingOverlayMap, so the overlay added to a viewer can later
 * be found and removed.
 */
package com.r7.ucall.utils.extensions

import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.stfalcon.imageviewer.StfalconImageViewer
import java.util.WeakHashMap

/**
 * Sets FLAG_SECURE when the app setting is on or safeChat is 1. It goes through two levels of
 * fields named dialog and acts only if the inner one is an AlertDialog with a window.
 */
fun <T> StfalconImageViewer<T>.setSecure(safeChat: Int = 0) {
    if (ApplicationSettings.GetSecureScreen() || safeChat==1) {
        try {
            val dialogField = this::class.java.getDeclaredField("dialog")
            dialogField.isAccessible = true
            val wrapper = dialogField.get(this)

            if (wrapper != null) {
                val realDialogField = wrapper::class.java.getDeclaredField("dialog")
                realDialogField.isAccessible = true
                val realDialog = realDialogField.get(wrapper)

                if (realDialog is AlertDialog) {
                    realDialog.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * The map holds its keys weakly, so it does not by itself keep a viewer in memory; it records at
 * most one overlay per viewer.
 */
private val loadingOverlayMap = WeakHashMap<StfalconImageViewer<*>, FrameLayout>()

fun <T> StfalconImageViewer<T>.showLoading() {
    // Avoid adding more than one overlay
    if (loadingOverlayMap.containsKey(this)) return

    // If the container cannot be found, nothing is shown and no entry is recorded, so a later call
    // tries again.
    val rootContainer = this.getRootContainer() ?: return
    val context = rootContainer.context

    val progressBar = ProgressBar(context).apply {
        isIndeterminate = true
    }

    val overlay = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(
            progressBar,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    rootContainer.addView(overlay)
    loadingOverlayMap[this] = overlay
}

fun <T> StfalconImageViewer<T>.hideLoading() {
    val overlay = loadingOverlayMap[this]
    if (overlay != null)
        (overlay.parent as? ViewGroup)?.removeView(overlay)
    loadingOverlayMap.remove(this)
}

/**
 * Takes the first declared field whose type is a ViewGroup, in the order reflection lists the
 * fields. Returns null when there is no such field or when any step throws, including when the
 * dialog is null.
 */
private fun <T> StfalconImageViewer<T>.getRootContainer(): ViewGroup? {
    return try {
        val dialogField = this::class.java.getDeclaredField("dialog").apply { isAccessible = true }
        val fullscreenDialog = dialogField.get(this)!!

        var container: ViewGroup? = null

        for (field in fullscreenDialog::class.java.declaredFields) {
            if (ViewGroup::class.java.isAssignableFrom(field.type)) {
                field.isAccessible = true
                container = field.get(fullscreenDialog) as? ViewGroup
                break
            }
        }
        container
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
