/*
 * Turns a stream of touch events into a single direction callback. A subclass implements
 * onDirectionDetected and passes its events to onTouchEvent. ACTION_DOWN records the start point
 * and arms tracking, ACTION_MOVE compares the raw offsets against the slop, and ACTION_UP or
 * ACTION_CANCEL stop tracking. isDetected makes the callback fire at most once per gesture.
 */
package com.r7.ucall.ui.chat.attach.video

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Tells which way a gesture goes. Once the finger has moved past the touch slop, the longer axis
 * of the movement decides, and onDirectionDetected is called once for that gesture.
 */
abstract class SwipeDirectionDetector(context: Context?) {

    enum class Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    /**
     * Without a context, a fixed slop of 8 pixels is used.
     */
    private val touchSlop: Int = context?.let { ViewConfiguration.get(it).scaledTouchSlop } ?: DEFAULT_SLOP

    private var startX = 0f
    private var startY = 0f
    private var isDetected = false
    private var isTracking = false

    abstract fun onDirectionDetected(direction: Direction)

    fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.rawX
                startY = event.rawY
                isDetected = false
                isTracking = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTracking && !isDetected) {
                    val dx = event.rawX - startX
                    val dy = event.rawY - startY
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        isDetected = true
                        // When both axes moved equally, the vertical axis wins: dx = 20 and dy =
                        // -20 give UP.
                        val direction = if (abs(dx) > abs(dy)) {
                            if (dx > 0) Direction.RIGHT else Direction.LEFT
                        } else {
                            if (dy > 0) Direction.DOWN else Direction.UP
                        }
                        onDirectionDetected(direction)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTracking = false
            }
        }
        // Always returns false, so the event is never consumed here.
        return false
    }

    companion object {
        private const val DEFAULT_SLOP = 8
    }
}
