/*
 * Callback that receives each MotionEvent a view dispatches; the event may be null.
 */
package com.r7.ucall.ui.chat.attach.video

import android.view.MotionEvent

interface OnDispatchTouchEventListener {
    fun onDispatchTouchEvent(ev: MotionEvent?)
}
