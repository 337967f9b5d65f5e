package com.r7.ucall.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * Property animations of views: scale, fade, horizontal shift. A null view gives no animation.
 */
object AnimationUtils {

    /**
     * Scales the view from one size to another and back without end; with reverse the scale goes
     * back and forth, else it restarts from the first size. Cancel the animators to stop.
     */
    @JvmStatic
    fun scaleRepeat(view: View?, from: Float, to: Float, duration: Long, reverse: Boolean): Array<ObjectAnimator>? {
        if (view == null) return null
        val animators = arrayOf(
            ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to)
        )
        animators.forEach {
            it.duration = duration
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = if (reverse) ValueAnimator.REVERSE else ValueAnimator.RESTART
            it.start()
        }
        return animators
    }

    /** Scales the view once; the listener hears the end of the whole animation. */
    @JvmStatic
    fun scale(view: View?, from: Float, to: Float, duration: Long, listener: Animator.AnimatorListener?): AnimatorSet? {
        if (view == null) return null
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to)
            )
            this.duration = duration
            listener?.let { addListener(it) }
            start()
        }
    }

    /** Changes the view's opacity once. */
    @JvmStatic
    fun fade(view: View?, from: Float, to: Float, duration: Long, listener: Animator.AnimatorListener?): ObjectAnimator? {
        if (view == null) return null
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply {
            this.duration = duration
            listener?.let { addListener(it) }
            start()
        }
    }

    /** Shifts the view horizontally (in pixels) once. */
    @JvmStatic
    fun translateX(view: View?, from: Float, to: Float, duration: Long, listener: Animator.AnimatorListener?): ObjectAnimator? =
        translateX(view, from, to, duration, 0L, listener)

    /** Shifts the view horizontally (in pixels) once, after the delay. */
    @JvmStatic
    fun translateX(view: View?, from: Float, to: Float, duration: Long, startDelay: Long, listener: Animator.AnimatorListener?): ObjectAnimator? {
        if (view == null) return null
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).apply {
            this.duration = duration
            this.startDelay = startDelay
            listener?.let { addListener(it) }
            start()
        }
    }
}
