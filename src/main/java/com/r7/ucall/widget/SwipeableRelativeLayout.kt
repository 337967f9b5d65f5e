/*
 * Reports a left-to-right swipe to a listener once a touch moves more than 250 pixels right of its
 * down point, and never consumes a touch itself. Both touch handlers share the tracking fields:
 * they reset them on down and check the threshold on each move. swipeReported keeps this to one
 * callback per gesture. Interception leaves mostly horizontal gestures to the children.
 */
package com.r7.ucall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.SwipeDetector
import kotlin.math.abs

class SwipeableRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This sums the absolute x steps since the down event, and it is compared with yDistance to
     * decide interception.
     */
    private var xDistance = 0F
    private var yDistance = 0F
    private var lastX = 0F
    private var lastY = 0F
    private var swipeEventListener: SwipeDetector.onSwipeEvent? = null
    private var dX = 0F
    /**
     * This is the x at down; the threshold compares the current x to it, not to the summed path.
     */
    private var startX = 0F
    private var swipeReported = false
    fun setOnSwipeListener(listener: SwipeDetector.onSwipeEvent?) {
        try {
            swipeEventListener = listener
        } catch (e: ClassCastException) {
            LogCS.e(
                "ClassCastException", "please pass SwipeDetector.onSwipeEvent Interface instance " + e.message
            )
        }
    }

    /**
     * Called at most once per gesture by the touch handlers.
     */
    fun onSwiped() {
        if (swipeEventListener != null) {

            swipeEventListener!!.swipeEventDetected(
                this, SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT
            )

        } else LogCS.e("SwipeDetector error", "please pass SwipeDetector.onSwipeEvent Interface instance")
    }

    /**
     * Returning false even on down means the framework sends the rest of that gesture elsewhere,
     * so moves usually reach this class through onInterceptTouchEvent.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Only tracks the gesture; the event is never consumed
        if (ev == null) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                xDistance = 0.0f
                yDistance = 0.0f
                lastX = ev.x
                lastY = ev.y
                startX = ev.x
                swipeReported = false
            }

            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                xDistance += abs(curX - lastX)
                yDistance += abs(curY - lastY)

                dX = (curX - lastX)

                lastX = curX
                lastY = curY

                // Example: a down at 50 and a move to 310 give 260, which is over 250, so the
                // swipe is reported once.
                if (!swipeReported && curX - startX > 250F) {
                    swipeReported = true
                    onSwiped()
                }
            }
        }
        return false
    }

    /**
     * This runs before the children get each event, so a swipe is seen even over a child that
     * handles the touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                xDistance = 0.0f;
                yDistance = 0.0f;
                lastX = ev.x;
                lastY = ev.y;
                startX = ev.x;
                swipeReported = false;
            }

            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                xDistance += abs(curX - lastX)
                yDistance += abs(curY - lastY)

                dX = curX - lastX

                lastX = curX
                lastY = curY

                // Example: left 150 then right 120 leaves the touch 30 left of the down point, so
                // this does not fire.
                if (!swipeReported && curX - startX > 250F) {
                    swipeReported = true
                    onSwiped()

                }

                // Mostly horizontal moves return false so the children keep them; down events and
                // mostly vertical moves get RelativeLayout's default handling.
                if (xDistance > yDistance) return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
