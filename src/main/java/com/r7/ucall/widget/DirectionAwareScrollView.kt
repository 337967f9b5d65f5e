/*
 * Reports the finger's vertical direction and the current scroll offset to an optional listener on
 * each move event. Scrolling itself is still left to NestedScrollView.
 */
package com.r7.ucall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class DirectionAwareScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Y of the previous down or move event, compared with the next move to pick the direction.
     */
    private var lastTouchY = 0f
    private var scrollListener: ((Direction, Int) -> Unit)? = null

    enum class Direction { UP, DOWN, NONE }

    fun setScrollDirectionListener(listener: ((Direction, Int) -> Unit)?) {
        scrollListener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY = ev.y
                // For example, y 320 then 300 gives UP, and an equal y gives NONE. lastTouchY is
                // updated after each move, so every report compares consecutive events.
                val dir = when {
                    currentY < lastTouchY -> Direction.UP
                    currentY > lastTouchY -> Direction.DOWN
                    else -> Direction.NONE
                }
                scrollListener?.invoke(dir, scrollY)
                lastTouchY = currentY
            }
        }
        return super.onTouchEvent(ev)
    }
}
