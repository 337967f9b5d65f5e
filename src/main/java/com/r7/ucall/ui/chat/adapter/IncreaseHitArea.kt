package com.r7.ucall.ui.chat.adapter

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the touch target of a small view by extraDp on every side. The parent takes the touches
 * through a TouchDelegate, set after layout so that the view's hit rect is known.
 */
fun increaseHitArea(view: View, extraDp: Float) {
    val parent = view.parent as? View ?: return
    parent.post {
        val extra = (extraDp * view.resources.displayMetrics.density).toInt()
        val rect = Rect()
        view.getHitRect(rect)
        rect.top -= extra
        rect.left -= extra
        rect.bottom += extra
        rect.right += extra
        parent.touchDelegate = TouchDelegate(rect, view)
    }
}

@JvmName("increaseHitAreaOfThis")
fun View.increaseHitArea(extraDp: Float) = increaseHitArea(this, extraDp)
