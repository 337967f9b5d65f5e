/*
 * Reports a left-to-right swipe to a listener once a touch moves more than 250 pixels right of
 * where it went down, while normal nested scrolling keeps working. onInterceptTouchEvent and
 * onTouchEvent run the same tracking over shared fields: a down event resets them, and each move
 * adds to them and checks the threshold. One gesture can pass through both handlers, so
 * swipeReported limits it to a single callback. Interception leaves mostly horizontal gestures to
 * child views.
 */
package com.r7.ucall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.SwipeDetector
import kotlin.math.abs

class SwipeableNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * This is path length, not net shift: absolute steps are summed, so moving right 100 and then
     * left 100 gives 200.
     */
    private var xDistance = 0F
    private var yDistance = 0F
    private var lastX = 0F
    private var lastY = 0F
    private var swipeEventListener: SwipeDetector.onSwipeEvent? = null
    private var dX = 0F
    /**
     * This is the x of the down event, and the 250 threshold is measured from it, so
     * back-and-forth motion does not add up toward a swipe.
     */
    private var startX = 0F
    /**
     * It is cleared on each down and set on the first report, which gives at most one callback per
     * gesture.
     */
    private var swipeReported = false


    /**
     * Passing null removes the listener, and onSwiped then only logs an error.
     */
    fun setOnSwipeListener(listener: SwipeDetector.onSwipeEvent?) {
        try {
            swipeEventListener = listener
        } catch (e: ClassCastException) {
            LogCS.e("ClassCastException", "please pass SwipeDetector.onSwipeEvent Interface instance " + e.message)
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
     * The result comes from NestedScrollView, so the tracking never changes whether scrolling
     * consumes the event.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // Tracks the gesture, then passes the event on to the base scroll handling
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                yDistance = 0.0f
                xDistance = 0.0f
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

                dX = curX - lastX

                lastX = curX
                lastY = curY

                // Example: a down at 100 and a move to 360 give 260, so this fires; a later move
                // to 400 is skipped.
                if (!swipeReported && curX - startX > 250F) {
                    swipeReported = true
                    onSwiped()
                }
            }
        }
        return super.onTouchEvent(ev)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                yDistance = 0.0f;
                xDistance = 0.0f;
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

                // Example: right 200 then left 100 leaves the touch 100 right of the down point, so
                // this does not fire.
                if (!swipeReported && curX - startX > 250F) {
                    swipeReported = true
                    onSwiped()
                }

                // Example: steps of (30,10) and (40,5) give 70 against 15, so the event stays with
                // the children.
                if (xDistance > yDistance) return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
