/*
 * Turns touches on one view into at most one swipe direction per gesture. Setting a non-null
 * listener attaches the detector to the view. ACTION_DOWN stores the start point, and ACTION_UP
 * compares it with the end point, picks horizontal or vertical from both the deltas and the angle,
 * and calls one of four direction methods. Those methods forward to the listener, or log when none
 * is set. The minimum distance defaults to 0 and is set with setMinDistanceInPixels.
 */
package com.r7.ucall.utils

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Reports one direction per gesture, measured from the gesture's ACTION_DOWN point to the ACTION_UP
 * point.
 */
class SwipeDetector(private val v: View) : View.OnTouchListener {

    private val TAG = "[SwipeDetector]"
    /**
     * Movement along the chosen axis must be strictly greater than this many pixels; at 0, any
     * movement counts.
     */
    private var min_distance = 0

    /**
     * Holds the current gesture's ACTION_DOWN point: cleared on every ACTION_DOWN, and on every
     * ACTION_UP that finds it non-empty.
     */
    private var downList = mutableListOf<Pair<Float, Float>>()
    private var upX = 0f
    private var upY = 0f
    private var swipeEventListener: onSwipeEvent? = null

    enum class SwipeTypeEnum { RIGHT_TO_LEFT, LEFT_TO_RIGHT, TOP_TO_BOTTOM, BOTTOM_TO_TOP }

    interface onSwipeEvent {
        fun swipeEventDetected(v: View?, swipeType: SwipeTypeEnum?)
    }

    /**
     * Passing null clears the stored listener but leaves the detector attached to the view, so
     * later swipes still reach the direction methods, which then only log.
     */
    fun setOnSwipeListener(listener: onSwipeEvent?) {
        try {
            swipeEventListener = listener
            if(listener != null){
                v.setOnTouchListener(this)
            }
        } catch (e: ClassCastException) {
            LogCS.e(TAG, "ClassCastException: please pass SwipeDetector.onSwipeEvent Interface instance $e")
        }
    }

    /**
     * Detaches the detector from the view but keeps the stored listener; setting a non-null
     * listener again reattaches it.
     */
    fun removeSwipeListener() {
        v.setOnTouchListener(null)
    }

    fun onRightToLeftSwipe() {
        if (swipeEventListener != null) {
            swipeEventListener!!.swipeEventDetected(v, SwipeTypeEnum.RIGHT_TO_LEFT)
        } else {
            LogCS.e(TAG, "ClassCastException: please pass SwipeDetector.onSwipeEvent Interface instance")
        }
    }

    fun onLeftToRightSwipe() {
        if (swipeEventListener != null) {
            swipeEventListener!!.swipeEventDetected(v, SwipeTypeEnum.LEFT_TO_RIGHT)
        } else {
            LogCS.e(TAG, "ClassCastException: please pass SwipeDetector.onSwipeEvent Interface instance")
        }
    }

    fun onTopToBottomSwipe() {
        if (swipeEventListener != null) {
            swipeEventListener!!.swipeEventDetected(v, SwipeTypeEnum.TOP_TO_BOTTOM)
        } else {
            LogCS.e(TAG, "ClassCastException: please pass SwipeDetector.onSwipeEvent Interface instance")
        }
    }

    fun onBottomToTopSwipe() {
        if (swipeEventListener != null) {
            swipeEventListener!!.swipeEventDetected(v, SwipeTypeEnum.BOTTOM_TO_TOP)
        } else {
            LogCS.e(TAG, "ClassCastException: please pass SwipeDetector.onSwipeEvent Interface instance")
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downList.clear()
                downList.add(event.x to event.y)
            }
            MotionEvent.ACTION_UP -> {
                upX = event.x
                upY = event.y

                // An ACTION_UP with no recorded start point, such as a second UP before the next
                // DOWN, is ignored.
                if (downList.isEmpty()) {
                    return false
                }

                val angle = calcAngle(
                    downList.first().first,
                    downList.first().second,
                    upX,
                    upY
                ).toDouble()

                val deltaX = downList.first().first - upX
                val deltaY = downList.first().second - upY

                downList.clear()

                // Horizontal needs |deltaX| > |deltaY| and an angle of 60 to 130 degrees from
                // upward. Down (0,0) to up (100,-90) gives deltaX -100 and deltaY 90 at about 48
                // degrees, so it falls to the vertical check and reports BOTTOM_TO_TOP. If
                // horizontal is chosen but the movement is too short, the vertical check is not
                // tried.
                if (abs(deltaX) > abs(deltaY) && abs(angle) in 60.0..130.0) {
                    if (abs(deltaX) > min_distance) {
                        // left or right
                        if (deltaX < 0) {
                            onLeftToRightSwipe()
                            return true
                        }
                        if (deltaX > 0) {
                            onRightToLeftSwipe()
                            return true
                        }
                        return false
                    }
                    return false
                }

                // Deltas are start minus end, so a negative deltaY means the finger moved down and
                // a positive deltaX means it moved left. True is returned only when a direction is
                // reported.
                if (abs(deltaY) > min_distance) {
                    if (deltaY < 0) {
                        onTopToBottomSwipe()
                        return true
                    }
                    if (deltaY > 0) {
                        onBottomToTopSwipe()
                        return true
                    }
                    return false
                }
                return false
            }
        }
        return false
    }

    // Angle in degrees between the swipe direction and the upward axis
    private fun calcAngle(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return Math.toDegrees(atan2(x2.toDouble() - x1, y1.toDouble() - y2)).toFloat()
    }

    fun setMinDistanceInPixels(min_distance: Int): SwipeDetector {
        this.min_distance = min_distance
        return this
    }
}
