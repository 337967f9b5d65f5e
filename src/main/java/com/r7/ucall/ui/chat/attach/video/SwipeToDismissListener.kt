package com.r7.ucall.ui.chat.attach.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Vertical swipe that closes the viewer: swipeView follows the finger up or down. Let go beyond a
 * quarter of its height it flies out and onDismiss is called; otherwise it springs back. Every
 * change of position is reported to onViewMove with that quarter as the limit.
 */
class SwipeToDismissListener(
    private val swipeView: View,
    private val onDismiss: OnDismissListener,
    private val onViewMove: OnViewMoveListener
) : View.OnTouchListener {

    interface OnViewMoveListener {
        fun onViewMove(translationY: Float, translationLimit: Int)
    }

    private val translationLimit: Int
        get() = (swipeView.height / 4).coerceAtLeast(1)

    private var isTracking = false
    private var startY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates stay valid while the view itself moves.
                startY = event.rawY
                isTracking = true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTracking) {
                    val translationY = event.rawY - startY
                    swipeView.translationY = translationY
                    onViewMove.onViewMove(translationY, translationLimit)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isTracking) {
                    isTracking = false
                    onTrackingEnd(event.actionMasked == MotionEvent.ACTION_UP)
                }
                return true
            }
        }
        return false
    }

    private fun onTrackingEnd(released: Boolean) {
        val translationY = swipeView.translationY
        val limit = translationLimit
        if (released && abs(translationY) > limit) {
            // Fly out in the direction of the swipe, then close.
            val target = if (translationY > 0) swipeView.height.toFloat() else -swipeView.height.toFloat()
            animateTo(target) { onDismiss.onDismiss() }
        } else {
            animateTo(0f, null)
        }
    }

    private fun animateTo(translationY: Float, onEnd: (() -> Unit)?) {
        swipeView.animate()
            .translationY(translationY)
            .setDuration(ANIMATION_DURATION_MS)
            .setUpdateListener { onViewMove.onViewMove(swipeView.translationY, translationLimit) }
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    swipeView.animate().setUpdateListener(null).setListener(null)
                    onEnd?.invoke()
                }
            })
            .start()
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 200L
    }
}
