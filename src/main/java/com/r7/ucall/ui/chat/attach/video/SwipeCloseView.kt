/*
 * Relative layout that gives every dispatched touch to an optional listener and returns true, so
 * the event never reaches its child views through normal dispatch.
 */
package com.r7.ucall.ui.chat.attach.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class SwipeCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * When this is null, touches are still consumed and nothing handles them.
     */
    var onDispatchTouchEventListener: OnDispatchTouchEventListener? = null

    // Every touch is forwarded to the listener and reported as consumed
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        onDispatchTouchEventListener?.onDispatchTouchEvent(ev)
        return true
    }
}
