package com.r7.ucall.utils

/**
 * Receives horizontal fling gestures recognised by a view, such as SimplePager.
 */
interface OnSwipeGestureListener {
    fun onSwipeLeft()

    fun onSwipeRight()
}
