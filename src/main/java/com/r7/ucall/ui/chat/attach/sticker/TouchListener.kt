/*
 * Watches touches on a sticker grid without ever consuming them, because intercept always returns
 * false. This lets the RecyclerView scroll normally. On a tap, ACTION_DOWN marks the child under
 * the finger as pressed, and ACTION_UP sends that child's sticker to onStickerClicked unless a
 * drag cancelled it in between. While longPressed is set, every event goes to the long-press path
 * instead. That path previews each new sticker the finger moves onto, vibrates each time and locks
 * grid scrolling. On release it sends null and unlocks scrolling.
 */
package com.r7.ucall.ui.chat.attach.sticker

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.models.Sticker
import com.r7.ucall.utils.LogCS
import java.lang.ref.WeakReference

class TouchListener(
    private val onStickerClicked: (sticker: Sticker?) -> Unit,
    private val onStickerLongClicked: (sticker: Sticker?) -> Unit)
    : RecyclerView.OnItemTouchListener {

    private val TAG = "[TouchListener]"

    /**
     * A weak reference, so holding the last pressed child never keeps that view strongly
     * reachable.
     */
    private var lastChildPressed: WeakReference<View?> = WeakReference(null)
    /**
     * Starts as true and is cleared on ACTION_DOWN, so a click can only follow a DOWN seen by this
     * listener.
     */
    private var clickCanceled: Boolean = true
    private var longPressed: Boolean = false
    private var longPressedHandler: Handler? = null

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) : Boolean {

        // Both paths need the typed sticker adapter and canScroll, so other RecyclerViews are
        // ignored.
        if (rv !is StickersRecyclerView) return false

        if (longPressed) { onStickerLongPressed(rv, e) }
        else {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    LogCS.d(TAG, "TouchEvent --> ACTION_DOWN")
                    clickCanceled = false
                    val child = rv.findChildViewUnder(e.x, e.y)
                    child?.isPressed = true
                    lastChildPressed = WeakReference(child)
                    onLongPressedThreadStart(rv)
                }
                MotionEvent.ACTION_UP -> {
                    LogCS.d(TAG, "TouchEvent --> ACTION_UP")

                    // The click fires only if no drag set clickCanceled after the matching DOWN.
                    val cancelBefore = clickCanceled
                    onLongPressedThreadStop()
                    lastChildPressed.get()?.let { viewPressed ->
                        viewPressed.isPressed = false
                        if(!cancelBefore) { onStickerPressed(rv, viewPressed, onStickerClicked) }
                    }
                    lastChildPressed = WeakReference(null)
                    clickCanceled = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    LogCS.d(TAG, "TouchEvent --> ACTION_CANCEL")
                    onLongPressedThreadStop()
                    lastChildPressed.get()?.let { viewPressed ->
                        viewPressed.isPressed = false
                    }
                    lastChildPressed = WeakReference(null)
                }
                MotionEvent.ACTION_MOVE -> {
                    LogCS.d(TAG, "TouchEvent --> ACTION_MOVE")
                    // Only movement that the RecyclerView has turned into a drag scroll cancels
                    // the tap, so small finger jitter still counts as a click.
                    if (rv.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        clickCanceled = true
                        lastChildPressed.get()?.let { viewPressed ->
                            viewPressed.isPressed = false
                        }
                        onLongPressedThreadStop()
                    }
                }
            }
        }
        return false
    }

    private fun onStickerPressed(
        rv: StickersRecyclerView,
        viewPressed: View,
        onStickerPressed: (sticker: Sticker?) -> Unit) {
        LogCS.d(TAG, "onStickerPressed")
        // The sticker is looked up by the view's adapter position, and the callback runs only when
        // the adapter returns a sticker.
        rv.adapter.getItem(rv.getChildAdapterPosition(viewPressed))?.let { sticker ->
            onStickerPressed.invoke(sticker)
        }
    }

    private fun onStickerLongPressed(rv: StickersRecyclerView, e: MotionEvent) {
        if (e.action == MotionEvent.ACTION_CANCEL || e.action == MotionEvent.ACTION_UP) {
            LogCS.d(TAG, "onStickerLongPressed --> ACTION_CANCEL or ACTION_UP")
            lastChildPressed.get()?.let { viewPressed ->
                viewPressed.isPressed = false
            }
            lastChildPressed = WeakReference(null)
            // Null marks the end of the preview, and StickersView uses it to turn pager swiping
            // back on.
            onStickerLongClicked.invoke(null)
            rv.canScroll(true)
            longPressed = false
        } else {
            LogCS.d(TAG, "onStickerLongPressed --> process")
            rv.findChildViewUnder(e.x, e.y)?.let { view ->
                if (lastChildPressed.get() != view) {
                    lastChildPressed.get()?.let { viewPressed -> viewPressed.isPressed = false }
                    lastChildPressed = WeakReference(view)
                    view.isPressed = true
                    vibrate()
                    onStickerPressed(rv, view, onStickerLongClicked)
                }
                rv.canScroll(false)
            }
        }
    }

    private fun onLongPressedThreadStart(rv: StickersRecyclerView) {
        LogCS.d(TAG, "onLongPressedThreadStart")
    }

    private fun onLongPressedThreadStop() {
        LogCS.d(TAG, "onLongPressedThreadStop")
        // Drops any pending callbacks and leaves the long-press state off.
        longPressedHandler?.removeCallbacksAndMessages(null)
        longPressedHandler = null
        longPressed = false
    }

    private fun vibrate() {
        val vibrator = MainApp.appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (Build.VERSION.SDK_INT == 26) {
            vibrator?.vibrate(VibrationEffect.createOneShot(20, 5))
        } else {
            vibrator?.vibrate(20)
        }
    }

    /**
     * RecyclerView only sends events here after an intercept returns true, which never happens, so
     * this stays empty.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
