package com.r7.ucall.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be turned off, or limited to one direction. Pages can still be
 * changed from code with setCurrentItem.
 */
class NonSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * LEFT lets the finger move leftwards (towards the next page), RIGHT rightwards (towards the
     * previous page).
     */
    enum class SwipeDirection {
        ALL,
        LEFT,
        RIGHT,
        NONE
    }

    var canSwipe: Boolean = true

    var allowedSwipeDirection: SwipeDirection = SwipeDirection.ALL

    private var initialX = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isSwipeAllowed(ev)) return false
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Multi-touch can leave ViewPager with a pointer index it no longer has.
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isSwipeAllowed(ev)) return false
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        if (!canSwipe) return false
        when (allowedSwipeDirection) {
            SwipeDirection.ALL -> return true
            SwipeDirection.NONE -> return false
            else -> Unit
        }

        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            initialX = event.x
            return true
        }
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            val diffX = event.x - initialX
            if (diffX > 0 && allowedSwipeDirection == SwipeDirection.LEFT) return false
            if (diffX < 0 && allowedSwipeDirection == SwipeDirection.RIGHT) return false
        }
        return true
    }
}
