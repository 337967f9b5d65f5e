/*
 * Implements a left-only swipe-to-commit for RecyclerView rows in which ItemTouchHelper's own
 * threshold and fling handling are switched off, so the decision is made in onChildDraw when the
 * finger lifts. While the finger is down, each draw frame records the offset, which
 * translationXProvider may reshape. Each frame also checks the commit predicate, which defaults to
 * more than half the item width, and gives haptic feedback on entering the commit zone. On the
 * first frame after release the recorded values decide, and a commit goes through onSwiped, which
 * posts onItemSwiped after commitDelayMs. The gesture fields live across frames and reset when a
 * gesture starts on a new position or after a decision.
 */
package com.r7.ucall.utils

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Drag directions are 0 and swipe directions are LEFT only, so onMove is never needed and
 * rightward motion is clamped in onChildDraw.
 */
class SwipeHelper(
    context: Context?,
    private val recyclerView: RecyclerView,
    private val onItemSwiped: (position: Int) -> Unit,
    private val canSwipe: ((recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) -> Boolean)? = null,
    private val translationXProvider: ((dX: Float, itemView: View) -> Float)? = null,
    private val commitPredicate: ((dX: Float, tX: Float, itemView: View) -> Boolean)? = null,
    private val commitDelayMs: Long = 0L,
    private val hapticEnabled: Boolean = true
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val vibrator: Vibrator? = context?.let { ctx ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                ?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            ctx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }

    // ----- состояние жеста -----
    private var activePos = -1
    /**
     * Last raw dX seen while the finger was down; after release ItemTouchHelper feeds animated
     * values, so the decision uses this instead.
     */
    private var lastDx = 0f
    /**
     * Last corrected translation seen while the finger was down, paired with lastDx for the
     * predicate.
     */
    private var lastTx = 0f
    /**
     * Set once a released gesture has been judged, so the commit check runs only once per release;
     * it also triggers a reset on the next active frame.
     */
    private var decided = false
    /**
     * Whether the previous frame for activePos was finger-down; a true-to-false change is how
     * release is detected.
     */
    private var wasActiveForThisPos = false
    /**
     * Commit-zone state of the previous active frame, so haptics fire on the transition and not on
     * every frame.
     */
    private var lastCommitState = false

    /**
     * Returns 0 to block swiping for rows with no adapter position or when canSwipe returns false;
     * a null canSwipe allows every row.
     */
    override fun getSwipeDirs(rv: RecyclerView, vh: RecyclerView.ViewHolder): Int {
        if (vh.bindingAdapterPosition == RecyclerView.NO_POSITION) return 0
        if (canSwipe?.invoke(rv, vh) == false) return 0
        return super.getSwipeDirs(rv, vh)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = Float.MAX_VALUE
    /**
     * Float.MAX_VALUE here and on the swipe threshold above means ItemTouchHelper never commits a
     * swipe itself, by fling or by distance; only the release decision in onChildDraw does.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float) = Float.MAX_VALUE
    override fun getSwipeVelocityThreshold(defaultValue: Float) = Float.MAX_VALUE

    /**
     * The position is read now, before the delay, and onItemSwiped runs on the RecyclerView's
     * message queue after commitDelayMs; the direction argument is ignored.
     */
    override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {
        val pos = vh.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        recyclerView.postDelayed({ onItemSwiped(pos) }, commitDelayMs)
    }

    /**
     * Always false, since dragging is disabled in the constructor.
     */
    override fun onMove(
        rv: RecyclerView,
        vh: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    /**
     * tX is 0 for any rightward dX; for leftward dX it is the provider's value or dX itself, e.g.
     * dX = -300 with no provider gives tX = -300.
     */
    override fun onChildDraw(
        c: Canvas,
        rv: RecyclerView,
        vh: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Idle and drag states are drawn by the default implementation with the raw dX.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(c, rv, vh, dX, dY, actionState, isCurrentlyActive)
            return
        }

        // Rows being removed or rebound have no position and are not drawn here.
        val pos = vh.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return

        // 1) Корректируем визуальное смещение (левый край не уезжает вправо)
        val tX = if (dX < 0f) translationXProvider?.invoke(dX, vh.itemView) ?: dX else 0f

        // 2) Сброс состояния при переезде на другую позицию (например, re-bind)
        if (isCurrentlyActive && (activePos != pos || decided)) {
            // A new position, or a new gesture after a decided one, resets every gesture flag so
            // state from the previous item or gesture cannot leak into this one.
            activePos = pos
            lastDx = 0f; lastTx = 0f
            decided = false
            wasActiveForThisPos = false
            lastCommitState = false
        }

        // 3) Хаптика по фронту (вошли/вышли за порог)
        if (pos == activePos && isCurrentlyActive) {
            // Only finger-down frames update the recorded values, so the release decision sees the
            // finger's final position.
            lastDx = dX
            lastTx = tX
            val v = vh.itemView
            val commitNow = commitPredicate?.invoke(lastDx, lastTx, v)
                ?: (abs(lastTx) > v.width / 2f)

            // Example with width 1000 and no predicate: tX -400 gives false and tX -600 gives
            // true; the false-to-true change vibrates once, and moving back gives no feedback.
            if (hapticEnabled && commitNow != lastCommitState) {
                if (commitNow) {          // вошли в зону коммита
                    performHaptic(v)
                }
                // выходы — без хаптики
            }
            lastCommitState = commitNow
        }

        // 4) Решение в момент отпускания (финализация)
        if (pos == activePos && !isCurrentlyActive && wasActiveForThisPos && !decided) {
            // Marked before evaluating, so later settle frames for the same release skip this
            // block.
            decided = true
            val v = vh.itemView
            val commit = commitPredicate?.invoke(lastDx, lastTx, v)
                ?: (abs(lastTx) > v.width / 2f)

            // On commit the method returns before the default draw, so this frame is not drawn
            // with the offset; otherwise ItemTouchHelper animates the row back.
            if (commit) {
                onSwiped(vh, convertToAbsoluteDirection(ItemTouchHelper.LEFT, rv.layoutDirection))
                return
            }
        }

        // 5) Базовая отрисовка
        super.onChildDraw(c, rv, vh, tX, dY, actionState, isCurrentlyActive)

        // 6) Помечаем, что пользователь был активен
        if (pos == activePos) wasActiveForThisPos = isCurrentlyActive
    }

    /**
     * On R and later, FLAG_IGNORE_GLOBAL_SETTING makes the tap play even if the user turned
     * haptics off; older versions honour the system setting.
     */
    private fun performHaptic(v: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        } else {
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }

}
