/*
 * A dial-pad container that inflates its key layout and forwards each PhoneButtonView's input and
 * action events to listeners set on the keyboard. It also tracks finger movement in both touch
 * callbacks. Once the horizontal distance in one gesture exceeds 250 pixels, it reports a swipe to
 * the registered SwipeDetector listener. A horizontally dominant move is left to the children
 * rather than intercepted.
 */
package com.r7.ucall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.r7.ucall.R
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.SwipeDetector

class PhoneKeyboardView @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var onInput: ((String) -> Unit)? = null
    private var onAction: ((PhoneButtonView.Action) -> Unit)? = null
    /**
     * These accumulate the absolute movement along each axis since ACTION_DOWN, so back-and-forth
     * motion adds up rather than cancelling out.
     */
    private var xDistance = 0.0f
    private var yDistance = 0.0f
    private var lastX = 0.0f
    private var lastY = 0.0f

    private var swipeEventListener: SwipeDetector.onSwipeEvent? = null

    init {
        inflateView()
    }

    fun setOnInput(listener: (String) -> Unit) {
        onInput = listener
    }

    fun setOnAction(listener: (PhoneButtonView.Action) -> Unit) {
        onAction = listener
    }

    fun setOnSwipeListener(listener: SwipeDetector.onSwipeEvent?) {
        try {
            swipeEventListener = listener
        } catch (e: ClassCastException) {
            LogCS.e("ClassCastException", "please pass SwipeDetector.onSwipeEvent Interface instance " + e.message)
        }
    }

    /**
     * The swipe type passed on is always LEFT_TO_RIGHT, whatever direction the finger moved.
     */
    fun onSwiped() {
        val listener = swipeEventListener
        if (listener != null) {
            listener.swipeEventDetected(this, SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT)
        } else {
            LogCS.e("SwipeDetector error", "please pass SwipeDetector.onSwipeEvent Interface instance")
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_MOVE) {
            val curX = event.x
            val curY = event.y

            xDistance += Math.abs(curX - lastX)
            yDistance += Math.abs(curY - lastY)


            lastX = curX
            lastY = curY

            // The check runs on every move event, so each move after the total passes 250 calls
            // onSwiped again.
            if(xDistance > 250) {
                onSwiped()
            }

            // Both branches return false, so this view never consumes the event.
            return false
        } else {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                yDistance = 0.0f
                xDistance = 0.0f
                lastX = event.x
                lastY = event.y
            }
        }
        return false
    }

    /**
     * This sees events headed for the child keys, which lets a swipe started on a key still be
     * measured. ACTION_DOWN resets the totals here as well as in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                yDistance = 0f
                xDistance = 0f
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y

                xDistance += Math.abs(curX - lastX)
                yDistance += Math.abs(curY - lastY)

                lastX = curX
                lastY = curY

                if(xDistance > 250) {
                    onSwiped()
                }

                // While horizontal travel exceeds vertical travel, the gesture is not intercepted,
                // so the keys keep receiving it.
                if(xDistance > yDistance) return false

            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.view_phone_keyboard, this, true)

        // The range includes childCount, for which getChildAt returns null. That null fails the
        // type check, and the loop then breaks.
        val iterator = (0..childCount)

        for (i in iterator) {
            val view = getChildAt(i)

            // Only direct children that are PhoneButtonView are wired.
            if (view is PhoneButtonView) {
                // The keyboard's listener field is read when the key fires, so setOnInput and
                // setOnAction take effect even though they are called after this wiring in init.
                view.onInput = { value ->
                    onInput?.let {
                        it.invoke(value)
                    }
                }
                view.onAction = { action ->
                    onAction?.let {
                        it.invoke(action)
                    }
                }
            }
            if (i == childCount) {
                break
            }
        }

    }

}
