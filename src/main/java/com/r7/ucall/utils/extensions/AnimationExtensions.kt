/*
 * Runs a callback when an Animation ends, replacing any listener set on it before.
 */
package com.r7.ucall.utils.extensions

import android.view.animation.Animation

fun Animation.onEnd(action: () -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) {}
        override fun onAnimationStart(p0: Animation?) { }
        override fun onAnimationEnd(p0: Animation?) { action.invoke() }
    })
}
