package com.r7.ucall.utils.extensions

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar

/**
 * Takes away the padding of the snackbar's view and of every view inside it, so the message sits
 * flush in the bar. Returns the snackbar, to go on with show().
 */
fun Snackbar.removeAllChildPaddings(): Snackbar {
    fun clear(view: View) {
        view.setPadding(0, 0, 0, 0)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) clear(view.getChildAt(i))
        }
    }
    clear(view)
    return this
}
