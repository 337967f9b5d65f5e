package com.r7.ucall.utils.extensions

import androidx.core.widget.NestedScrollView

/**
 * The NestedScrollView counterpart of RecyclerView.pagingScroll, for lists laid out inside a
 * scrolling screen: loads the first page at once, then the next one each time a downward scroll
 * brings the bottom of the content within [prefetchPx] pixels.
 */
fun NestedScrollView.pagingScroll(
    prefetchPx: Int = 0,
    loadNext: () -> Unit
) {
    // The first page loads at once, before any scroll.
    loadNext()

    // -1 never equals a real content height, so the first time the end is reached always loads.
    var lastContentHeight = -1

    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
        // Only downward scrolls count.
        if (scrollY <= oldScrollY) return@OnScrollChangeListener
        val content = v.getChildAt(v.childCount - 1) ?: return@OnScrollChangeListener
        val contentHeight = content.measuredHeight
        if (scrollY + v.measuredHeight >= contentHeight - prefetchPx) {
            // At most one load per content height; a load that adds nothing triggers no more.
            if (contentHeight != lastContentHeight) {
                lastContentHeight = contentHeight
                loadNext()
            }
        }
    })
}
