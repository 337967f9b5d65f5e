package com.r7.ucall.ui.chat.reactions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between wrapped reaction chips: each chip gets the spacing, in pixels, after its end and
 * below it, so chips keep apart both along a line and between lines.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(spacing, 0, 0, spacing)
        } else {
            outRect.set(0, 0, spacing, spacing)
        }
    }
}
