/*
 * Serves as the swipeable content of a Material ListItemLayout and turns a swipe into an action
 * callback. onSwipe records whether the offset has passed half the width. onSwipeStateChanged uses
 * that flag at state 2 to decide whether to ask the parent for state 3. The listener receives
 * state 5 directly or, in isSwipeReturnMode, as a deferred 5 once the item has reached state 3.
 */
package com.r7.ucall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.listitem.ListItemLayout
import com.google.android.material.listitem.RevealableListItem
import com.google.android.material.listitem.SwipeableListItem
import kotlin.math.abs

class SwipeableConstraintLayout : ConstraintLayout, SwipeableListItem {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Функция колбэк для обработки действий.
     */
    var onSwipeStateChangedListener: ((action: Int, revealGravity: Int) -> Unit)? = null
    private var swipeEnabled: Boolean = true

    /**
     * Если задано true, свайпы никогда не приводят к срабатыванию действий, всегда просто пытаются
     * вернуть содержимое обратно в исходное положение, но все же вызывают обратный вызов с соответствующим действием.
     * Это полезно, если действие свайпа не является постоянным, но все равно должно активировать определенное поведение.
     */
    var isSwipeReturnMode: Boolean = false

    private var passedThreshold: Boolean = false
    /**
     * Set in return mode when the threshold was passed; consumed at the next state 3.
     */
    private var pendingCommit: Boolean = false

    override fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    override fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    override fun getSwipeMaxOvershoot(): Int {
        return 0
    }

    override fun onSwipe(swipeOffset: Int) {
        // Before layout, width / 2 is 0, and every offset would count as past the threshold.
        if (width == 0) {
            return
        }
        // Integer division: with width 301 the threshold is 150, so an offset of 150 or -150
        // passes.
        val passedThreshold = abs(swipeOffset) >= width / 2
        if (passedThreshold != this.passedThreshold) {
            // Fires at every crossing, both outward and back.
            performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
        this.passedThreshold = passedThreshold
    }

    override fun <T> onSwipeStateChanged(swipeState: Int, revealableListItem: T, revealGravity: Int)
            where T : View, T : RevealableListItem {
        when (swipeState) {
            2 -> {
                if (isSwipeReturnMode) {
                    pendingCommit = passedThreshold
                    // post defers the change until this callback has returned; nothing happens if
                    // the parent is not a ListItemLayout.
                    post {
                        (parent as? ListItemLayout)?.setSwipeState(
                            3,
                            revealGravity,
                            true
                        )
                    }
                } else if (!passedThreshold) {
                    post {
                        (parent as? ListItemLayout)?.setSwipeState(
                            3,
                            revealGravity,
                            true
                        )
                    }
                }
            }

            3 -> {
                passedThreshold = false
                if (pendingCommit) {
                    pendingCommit = false
                    onSwipeStateChangedListener?.invoke(
                        5,
                        revealGravity
                    )
                }
            }

            5 -> {
                onSwipeStateChangedListener?.invoke(swipeState, revealGravity)
            }
        }
    }
}
