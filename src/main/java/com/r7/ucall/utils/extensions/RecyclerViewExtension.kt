/*
 * Helpers for RecyclerViews that use a LinearLayoutManager: clearing decorations, scrolling a
 * position to a set spot, passing horizontal swipes to a parent pager, and calling a paging
 * callback near the end of the list. Both scroll helpers first jump with scrollToPosition. Then,
 * in a posted block, they measure the laid-out item and finish with one bounded smoothScrollBy.
 * pagingScroll keeps its speed average and last item count in the closure of the listener it adds.
 */
package com.r7.ucall.utils.extensions

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.ui.chat.adapter.MessagesAdapter
import kotlin.math.abs
import kotlin.ranges.coerceIn

/**
 * Always removes index 0, since each removal shifts the rest down; the loop ends when the count
 * reaches zero.
 */
fun RecyclerView.removeAllItemDecorations() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

/**
 * Does nothing unless the layout manager is a LinearLayoutManager. Before scrolling, it clears the
 * adapter's selection and marks the target, either as a mention or as a plain message.
 */
fun RecyclerView.smoothScrollToPositionCentered(position: Int, activity: Activity, isMention: Boolean, adapter: MessagesAdapter) {
    val manager = layoutManager as? LinearLayoutManager ?: return

    adapter.removeSelectionForScrolledMessage()

    if(isMention) {
        adapter.setMessageToScrollMention(position)
    } else {
        adapter.setMessageToScroll(position)
    }

    val pinnedView = activity.findViewById<View>(R.id.ll_pinned_toolbar)
    var pinnedHeight = 0
    if (pinnedView != null) {
        if (pinnedView.visibility == View.VISIBLE) {
            pinnedHeight = pinnedView.height
        }
    }
    // Target top edge for the item: a seventh of the list height, plus the pinned toolbar's height
    // when the toolbar is visible, so the item does not sit under it.
    val offset = (height / 7) + (pinnedHeight)

    manager.scrollToPosition(position)

    // The item view exists only after the jump is laid out, hence the post; if the view is still
    // not found, nothing more happens. Example: height 700, no toolbar, offset 100, item top 400,
    // dy 300, capped at 700/6 = 116, so it scrolls 116 px; moves under 10 px are skipped.
    this.post {
        manager.findViewByPosition(position)?.let { itemView ->
            val dy = itemView.top - offset
            if (dy != 0) {
                val step = dy.coerceIn(-(height / 6), height / 6)
                if (abs(step) >= 10) {
                    smoothScrollBy(0, step)
                }
            }
        }
    }
}

/**
 * Intercepts horizontal swipes to pass them to ViewPager instead of consuming them in the RecyclerView.
 */
fun RecyclerView.interceptViewPager() {
    // startX and startY are shared across the events of one gesture, and each ACTION_DOWN resets
    // them.
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var startX = 0f
    var startY = 0f

    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                        // Initial tap
                    startX = e.x
                    startY = e.y

                    // At the start of every gesture the parent is told not to intercept, so it can
                    // take over only after a move is judged horizontal.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                        // Check if this is a horizontal swipe
                    val dx = abs(e.x - startX)
                    val dy = abs(e.y - startY)

                    if (dy > dx && dy > touchSlop) {
                            // Vertical scroll → RecyclerView owns gesture
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    } else if (dx > dy && dx > touchSlop) {
                            // Horizontal swipe → let ViewPager take over
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Reset control back to normal
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return false // Never consume the event
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    })
}


/**
 * Centers the item vertically, using the same jump and posted correction as the other overload but
 * without adapter marking or a toolbar offset. Example: height 800, item 100 high, target top 350;
 * a top of 600 gives dy 250, which is within the cap of 800/3 = 266.
 */
fun RecyclerView.smoothScrollToPositionCentered(position: Int) {
    val manager = layoutManager as? LinearLayoutManager ?: return

    manager.scrollToPosition(position)

    post {
        manager.findViewByPosition(position)?.let { itemView ->
            val recyclerCenter = height / 2
            val itemHeight = itemView.height
            val targetOffset = recyclerCenter - itemHeight / 2
            val dy = itemView.top - targetOffset

            if (dy != 0) {
                val step = dy.coerceIn(-(height / 3), height / 3)
                if (abs(step) >= 10) {
                    smoothScrollBy(0, step)
                }
            }
        }
    }
}

/**
 * Calls loadNext right away, then again whenever forward scrolling brings the last visible item
 * within the prefetch distance of the end. Each call adds another listener with its own state.
 */
fun RecyclerView.pagingScroll(
    minPrefetch: Int = 1,
    maxPrefetch: Int = 20,
    loadNext: () -> Unit
) {
    val manager = layoutManager as? LinearLayoutManager ?: return
    loadNext()

    var emaDy = 0f
    // Starts at -1 so the first threshold hit always loads. After that, a load fires only once per
    // distinct item count, so if a load adds no items, no further call comes.
    var lastAdapterCount = -1

    addOnScrollListener(object : RecyclerView.OnScrollListener() {

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        val itemCount = adapter?.itemCount ?: 0
        // Only positive dy counts, and a missing or empty adapter skips everything, so the average
        // tracks forward speed only.
        if (dy <= 0 || itemCount <= 0) {
            return
        }

        // smooth fast scroll speed
        emaDy = emaDy * 0.8f + dy * 0.2f

        // dynamic prefetch threshold
        val boost = (emaDy / 10f).toInt()
        // Faster scrolling prefetches earlier. Example: a first dy of 50 gives emaDy 10, boost 1
        // and distance 2 with the defaults; with 30 items, a load fires once lastVisible reaches
        // 27.
        val prefetchDistance = (minPrefetch + boost).coerceIn(minPrefetch, maxPrefetch)

        val lastVisible = manager.findLastVisibleItemPosition()

        // trigger load when near the end
        if (lastVisible >= itemCount - 1 - prefetchDistance) {
            // prevent multiple triggers for same itemCount
            if (itemCount != lastAdapterCount) {
                lastAdapterCount = itemCount
                loadNext()
            }
        }
        }
    })
}
