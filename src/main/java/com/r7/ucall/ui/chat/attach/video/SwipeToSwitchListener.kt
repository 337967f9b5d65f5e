/*
 * Routes touches on a video viewer: once the finger moves past the touch slop, the gesture is
 * locked to a horizontal or a vertical axis. A horizontal drag moves swipeView and reports
 * progress. A release beyond a quarter of the container width slides it out, fires the switch
 * callback and slides it back in from the opposite edge. A vertical gesture is handed to
 * verticalDismiss, starting with a synthetic DOWN. Touches that begin on an interactive control of
 * exo_controller are forwarded to it until the axis locks, then cancelled. Other touches without
 * movement become performClick on release. All state is reset on each ACTION_DOWN.
 */
package com.r7.ucall.ui.chat.attach.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import kotlin.math.abs

/**
 * Горизонтальные (влево/вправо) / вертикальные (вниз-диалог) свайпы для просмотра.
 * Дотрагивания к контроллеру — проксируются нативным dispatchTouchEvent;
 * тапы по мягким зонам панели (не интерактивным) — одинарный тап.
 */
class SwipeToSwitchListener private constructor(
    context: Context,
    private val container: View,
    private val swipeView: View,
    private val verticalDismiss: View.OnTouchListener,
    private val cb: HorizontalCallbacks
) : View.OnTouchListener {

    /**
     * The two canSwipe checks gate both the drag translation and the release. onHorizontalMove
     * receives the current translation and a quarter of the container width. onCancelToCenter
     * fires after every animation that ends at 0.
     */
    interface HorizontalCallbacks {
        fun canSwipeLeft(): Boolean

        fun canSwipeRight(): Boolean

        fun onSwitchedLeft()

        fun onSwitchedRight()

        fun onHorizontalMove(tx: Float, limit: Int)

        fun onCancelToCenter() {}
    }

    private enum class Axis { NONE, H, V }

    /**
     * Distance in pixels that dx or dy must exceed before the gesture stops being a possible tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f

    private var downY = 0f

    /**
     * Set once per gesture, together with intercepting, and kept until the next DOWN.
     */
    private var axis = Axis.NONE

    private var intercepting = false

    /**
     * True only while the gesture belongs to the controller; it is cleared when the axis locks.
     */
    private var forwardingToCtrl = false

    // Тап в "мягкой" зоне панели (не по кнопке / сиквбару / перемотке).
    // На ACTION_UP/по CANCEL вызывает performClick.
    private var panelTapCandidate = false

    // Отправлен ли verticalDismiss синтетический DOWN для текущего V-жеста.
    private var sentVerticalFakeDown = false


    /**
     * The constructor is private, so instances come only from create.
     */
    companion object {

        //<editor-fold desc="Static">

        /** ID'шники стандартных кнопок Exo controller'а. */
        private val KNOWN_INTERACTIVE = setOf(
            androidx.media3.ui.R.id.exo_play_pause,
            androidx.media3.ui.R.id.exo_prev,
            androidx.media3.ui.R.id.exo_next,
            androidx.media3.ui.R.id.exo_rew,
            androidx.media3.ui.R.id.exo_ffwd,
            androidx.media3.ui.R.id.exo_progress,
            androidx.media3.ui.R.id.exo_shuffle,
            androidx.media3.ui.R.id.exo_repeat_toggle,
            androidx.media3.ui.R.id.exo_settings,
            androidx.media3.ui.R.id.exo_fullscreen
        )

        //</editor-fold>

        //<editor-fold desc="Public">

        /**
         * Фабрика. Создаёт слушатель, свайп которого двигает [swipeView].
         */
        @JvmStatic
        fun create(
            context: Context,
            container: View,
            swipeView: View,
            verticalDismiss: View.OnTouchListener,
            horizontalCallbacks: HorizontalCallbacks
        ): SwipeToSwitchListener =
            SwipeToSwitchListener(context, container, swipeView, verticalDismiss, horizontalCallbacks)
    }

    //</editor-fold>

    //<editor-fold desc="override functions">

    override fun onTouch(
        view: View,
        ev: MotionEvent
    ): Boolean =
        when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {

                // Every later delta is measured from this point, not from the previous MOVE.
                downX = ev.x
                downY = ev.y
                axis = Axis.NONE
                intercepting = false
                sentVerticalFakeDown = false

                // A touch inside the controller goes to the controller only when the leaf view
                // under the finger is interactive. Any other touch is a tap candidate.
                val hit = hitController(ev)
                forwardingToCtrl = hit.inside && hit.onInteractive
                // Тап в "мягкой" зоне панели → фаллбек-тап на отпускании.
                panelTapCandidate = !forwardingToCtrl

                if (forwardingToCtrl)
                    forwardToController(ev)

                true
            }

            MotionEvent.ACTION_MOVE -> {

                onMove(ev)

                true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Not intercepting means the finger stayed within the slop, so the gesture is a
                // tap. This also holds for CANCEL. The animation to 0 runs even when the
                // translation is already 0, so onCancelToCenter still fires.
                if (!intercepting) {

                    if (forwardingToCtrl)
                        forwardToController(ev)

                    if (!forwardingToCtrl && panelTapCandidate)
                        swipeView.performClick()

                    animateTo(0f) {}

                } else when (axis) {
                    Axis.H -> handleHorizontalRelease(ev)

                    // The release completes the sequence that began with the synthetic DOWN sent
                    // in onMove.
                    Axis.V -> verticalDismiss.onTouch(swipeView, ev)

                    Axis.NONE -> {}
                }

                true
            }

            else -> true
        }


    private fun handleHorizontalRelease(event: MotionEvent) {

        // The direction comes from the total displacement; a dx of exactly 0 counts as rightward.
        val swipingLeft = event.x - downX < 0f

        val canSwipe = if (swipingLeft) cb.canSwipeLeft() else cb.canSwipeRight()

        // With a width of 1080, the limit is 270 after integer division. A dx of -300 with
        // canSwipeLeft commits the switch; a dx of -250 snaps back.
        if (!canSwipe || abs(event.x - downX) <= container.width / 4) {

            animateTo(0f) {}

            return
        }

        // The target is the full width, so the view leaves the screen entirely before the switch.
        val target = if (swipingLeft) -container.width.toFloat() else container.width.toFloat()

        animateTo(target) {
            if (swipingLeft) cb.onSwitchedLeft() else cb.onSwitchedRight()
            // Swiping left ends at -1080, then the view jumps to +1080 and animates to 0, so the
            // new content enters from the right.
            swipeView.translationX = -target
            animateTo(0f) {}
        }
    }

    //</editor-fold>

    //<editor-fold desc="Private">

    private fun onMove(event: MotionEvent) {

        if (!intercepting) {

            val dx = abs(event.x - downX)
            val dy = abs(event.y - downY)

            // Within the slop the gesture is still a tap, and the controller keeps receiving
            // moves.
            if (dx <= touchSlop && dy <= touchSlop) {

                if (forwardingToCtrl)
                    forwardToController(event)

                return
            }

            // Ties go horizontal, e.g. dx = dy = 20.
            axis = if (dx >= dy) Axis.H else Axis.V
            intercepting = true

            // Дошли до перехвата по оси (слоп прошли и понимаем — горизонт или вертикал) →
            // контроллер, если жест начался по нему, останавливаем (ACTION_CANCEL), и
            // продолжаем обычной логикой.
            if (forwardingToCtrl) {
                // The controller ends its own gesture here instead of waiting for an UP it will
                // never receive.
                sendCancelToController(event)
                forwardingToCtrl = false
            }

            // Вертикальный жест: отдаём verticalDismiss синтетический DOWN,
            // чтобы он начал отслеживание с текущей точки.
            if (axis == Axis.V && !sentVerticalFakeDown) {

                sentVerticalFakeDown = true

                // The DOWN carries the current position, so vertical tracking starts where the
                // axis locked, not at the original touch point. It is recycled right after use.
                val fakeDown = copyWithAction(event, MotionEvent.ACTION_DOWN)

                verticalDismiss.onTouch(swipeView, fakeDown)

                fakeDown.recycle()
            }
        }

        when (axis) {
            Axis.H -> {

                // The view follows the finger only in an allowed direction. Otherwise the
                // translation stays at 0, e.g. dragging right when canSwipeRight is false.
                val canSwipeLeft = event.x - downX < 0f && cb.canSwipeLeft()
                val canSwipeRight = event.x - downX > 0f && cb.canSwipeRight()

                val tx = if (canSwipeLeft || canSwipeRight)
                    event.x - downX
                else 0f

                swipeView.translationX = tx
                // The limit is the same quarter width that handleHorizontalRelease uses as its
                // commit threshold.
                cb.onHorizontalMove(tx, container.width / 4)
            }

            Axis.V -> verticalDismiss.onTouch(swipeView, event)

            Axis.NONE -> {}
        }
    }

    /**
     * inside means the point lies over a visible controller; onInteractive means the deepest view
     * under the point passes isInteractive.
     */
    private data class CtrlHit(
        val inside: Boolean,
        val onInteractive: Boolean
    )


    // Точечный hit-test: сначала корневой controller View, потом спускаемся
    // к самому глубокому ребёнку под пальцем.
    private fun hitController(event: MotionEvent): CtrlHit {

        /**
         * If there is no controller inside swipeView, the touch counts as outside.
         */
        val ctrl = swipeView.findViewById<View>(androidx.media3.ui.R.id.exo_controller)
            ?: return CtrlHit(false, false)

        /**
         * A hidden or fully transparent controller never claims touches.
         */
        if (ctrl.visibility != View.VISIBLE || ctrl.alpha <= 0f)
            return CtrlHit(false, false)

        val rect = Rect()
        /**
         * The point is then shifted by rect.left/top into controller-local coordinates for the
         * descent.
         */
        ctrl.getHitRect(rect)

        if (!rect.contains(event.x.toInt(), event.y.toInt()))
            return CtrlHit(false, false)

        val leaf = findDeepestChildAt(
            root = ctrl,
            x = (event.x - rect.left).toInt(),
            y = (event.y - rect.top).toInt()
        )

        return CtrlHit(true, isInteractive(leaf))
    }

    /**
     * Children are scanned from last to first, so the topmost drawn child wins. The recursion
     * shifts coordinates into each child's space and returns root when no visible child contains
     * the point.
     */
    private fun findDeepestChildAt(root: View, x: Int, y: Int): View {

        if (root !is ViewGroup)
            return root

        for (i in root.childCount - 1 downTo 0) {

            val child = root.getChildAt(i) ?: continue

            if (child.visibility != View.VISIBLE)
                continue

            val r = Rect()

            child.getHitRect(r)

            if (r.contains(x, y)) {

                val deeper = findDeepestChildAt(child, x - r.left, y - r.top)

                return deeper ?: child
            }
        }

        return root
    }

    // Интерактивен ли view: известный id кнопки Exo-контрола
    // или кликабельный / фокусируемый view.
    private fun isInteractive(view: View?): Boolean {

        if (view == null)
            return false

        val id = view.id

        // Known Exo control ids count as interactive even when the view is not clickable.
        if (id != View.NO_ID && id in KNOWN_INTERACTIVE)
            return true

        if (view.isClickable || view.isLongClickable)
            return true

        return view.isFocusable
    }

    // Прокидываем копию текущего MotionEvent'а в controller в его координатах
    private fun forwardToController(event: MotionEvent) {

        val ctrl = swipeView.findViewById<View>(androidx.media3.ui.R.id.exo_controller)
            ?: return

        val rect = Rect()
        ctrl.getHitRect(rect)

        // The copy keeps the original action and only moves the point into controller-local
        // coordinates.
        val copy = copyWithAction(event, event.action)
        copy.setLocation(event.x - rect.left, event.y - rect.top)

        // Recycling in finally returns the pooled event even if dispatch throws.
        try {
            ctrl.dispatchTouchEvent(copy)
        } finally {
            copy.recycle()
        }
    }

    // Мы захватили жест — контроллер получает ACTION_CANCEL.
    private fun sendCancelToController(event: MotionEvent) {

        val ctrl = swipeView.findViewById<View>(androidx.media3.ui.R.id.exo_controller)
            ?: return

        val cancel = copyWithAction(event, MotionEvent.ACTION_CANCEL)
        cancel.setLocation(0f, 0f)

        try {
            ctrl.dispatchTouchEvent(cancel)
        } finally {
            cancel.recycle()
        }
    }

    /**
     * Each call starts a fresh 200 ms animator from the current translation, so a release mid-drag
     * animates from where the finger left the view.
     */
    private fun animateTo(target: Float, onEnd: () -> Unit) {

        // Coerced to at least 1, so animations never report a zero limit, even when the width is 0
        // before layout.
        val registeredWidth = (container.width / 4).coerceAtLeast(1)

        ObjectAnimator.ofFloat(swipeView, View.TRANSLATION_X, swipeView.translationX, target).apply {

            duration = 200

            interpolator = AccelerateInterpolator()

            // Each frame reports its position, keeping listeners in step with the drag-driven
            // updates.
            addUpdateListener { cb.onHorizontalMove(it.animatedValue as Float, registeredWidth) }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {

                    // onEnd runs first. In a switch it starts the second animation to 0, and that
                    // animation's end fires onCancelToCenter.
                    onEnd()

                    if (target == 0f) cb.onCancelToCenter()
                }
            })

            start()
        }
    }

    // MotionEvent -> копия с замещающим action (для проксирования ACTION_DOWN /
    // MOVE / UP в контроллер и обратно из intercept'а в ACTION_CANCEL).
    private fun copyWithAction(
        event: MotionEvent,
        action: Int
    ): MotionEvent =
        MotionEvent.obtain(
            event.downTime, event.eventTime, action, event.x, event.y, event.metaState
        )

    //</editor-fold>
}
