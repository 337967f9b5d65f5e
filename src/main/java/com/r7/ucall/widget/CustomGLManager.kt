package com.r7.ucall.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager whose vertical scrolling can be switched off, so a grid nested in a sheet
 * leaves the drag to its parent.
 */
class CustomGLManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun canScrollVertically(): Boolean {
        return canScroll && super.canScrollVertically()
    }
}
