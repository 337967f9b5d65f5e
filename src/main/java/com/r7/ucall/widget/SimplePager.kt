/*
 * Pages through pagesCount logical pages with two page views that take turns inside this
 * ViewFlipper. A change starts in nextPage, previousPage or setPage, which update position and
 * pick the flip animations. changePage then inserts the idle page view at index 0 and displays it.
 * The end of the flip animation leads through onEndAnim to postChangePage, which removes the
 * outgoing view and clears inProcess. init must run first, because it supplies the views, the
 * animations and the swipe detector that turns horizontal flings into nextPage and previousPage.
 */
package com.r7.ucall.widget

import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.r7.ucall.R
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.OnSwipeGestureListener
import java.lang.ref.WeakReference

open class SimplePager : ViewFlipper, OnSwipeGestureListener {
    /**
     * The two recycled page views; init does not attach them, and changePage adds one of them at a
     * time.
     */
    protected var pageView1: View? = null
    protected var pageView2: View? = null

    /**
     * Index of the logical page shown, from 0 to pagesCount - 1; init sets -1 so the first
     * nextPage lands on 0.
     */
    var position: Int = 0
        private set
    private var previousPosition: Int = 0
    protected var pagesCount: Long = 0
    /**
     * True during a change that began with no page displayed; postChangePage then removes nothing,
     * and completion comes from the in animation.
     */
    private var firstPage: Boolean = false

    private var animationFlipInNext: Animation? = null
    private var animationFlipOutNext: Animation? = null
    private var animationFlipInPrev: Animation? = null
    private var animationFlipOutPrev: Animation? = null

    private var previousView: View? = null
    var currentPagerView: View? = null
        private set

    /**
     * Stays set from changePage until postChangePage; nextPage, previousPage and setPage refuse to
     * start another change meanwhile.
     */
    protected var inProcess: Boolean = false
    var canSwipe = true
    private var swipeGestureDetector: GestureDetector? = null

    val backgroundLoading: Boolean = false
    var changePageListener: OnChangePageListener? = null
    private var backgroundLoadingTask: BackgroundLoadingTask? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onSwipeLeft() {
        previousPage()
    }

    override fun onSwipeRight() {
        nextPage()
    }

    fun init(pageView1: View, pageView2: View, pagesCount: Long) {
        this.pageView1 = pageView1
        this.pageView2 = pageView2
        position = -1
        previousPosition = -1
        initAnimation()
        swipeGestureDetector = GestureDetector(context, SwipeGestureDetector(this))
        this.pagesCount = pagesCount
    }

    /**
     * Loads the four flip animations and sets each to 200 ms with an accelerating curve, replacing
     * the values from the resources. Each in animation reports to inAnimationEnd and each out
     * animation to outAnimationEnd.
     */
    private fun initAnimation() {
        animationFlipInNext = AnimationUtils.loadAnimation(context, R.anim.flip_in_next)
        animationFlipOutNext = AnimationUtils.loadAnimation(context, R.anim.flip_out_next)
        animationFlipInPrev = AnimationUtils.loadAnimation(context, R.anim.flip_in_back)
        animationFlipOutPrev = AnimationUtils.loadAnimation(context, R.anim.flip_out_back)

        animationFlipInNext?.setInterpolator(AccelerateInterpolator(1.0f))
        animationFlipOutNext?.setInterpolator(AccelerateInterpolator(1.0f))
        animationFlipInPrev?.setInterpolator(AccelerateInterpolator(1.0f))
        animationFlipOutPrev?.setInterpolator(AccelerateInterpolator(1.0f))

        animationFlipInNext?.setDuration(200)
        animationFlipOutNext?.setDuration(200)
        animationFlipInPrev?.setDuration(200)
        animationFlipOutPrev?.setDuration(200)

        val inAnimation = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                inAnimationEnd()
            }
        }

        val outAnimation = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                outAnimationEnd()
            }
        }

        animationFlipInPrev?.setAnimationListener(inAnimation)
        animationFlipInNext?.setAnimationListener(inAnimation)
        animationFlipOutNext?.setAnimationListener(outAnimation)
        animationFlipOutPrev?.setAnimationListener(outAnimation)
    }

    /**
     * The listener hears animationEnded at the end of every in animation, but completion continues
     * from here only on the first page; on later pages outAnimationEnd finishes the change.
     */
    private fun inAnimationEnd() {
        if (changePageListener != null)
            changePageListener!!.animationEnded()

        if (firstPage) {
            onEndAnim()
        }
    }

    private fun outAnimationEnd() {
        onEndAnim()
    }

    /**
     * inProcess is set first, so a swipe during the flip is refused. When pageView2 is current,
     * pageView1 comes in; otherwise, including the first call, pageView2 does. Adding at index 0
     * pushes the old page to index 1, where postChangePage removes it.
     */
    protected open fun changePage() {
        inProcess = true
        firstPage = currentPagerView == null
        previousView = currentPagerView
        if (currentPagerView === pageView2) {
            addView(pageView1, 0)
            currentPagerView = pageView1
        } else {
            addView(pageView2, 0)
            currentPagerView = pageView2
        }
        displayedChild = 0
        if (changePageListener != null)
            // Called after position is updated and the new view is attached, so the listener can
            // fill it for that position.
            changePageListener!!.beforeChangePage()
    }

    /**
     * A cancelled AsyncTask does not run onPostExecute, so postChangePage is not called later from
     * the task.
     */
    fun destroy() {
        if (backgroundLoadingTask != null) {
            backgroundLoadingTask!!.cancel(true)
        }
        backgroundLoadingTask = null
    }

    /**
     * backgroundLoading is false, so this goes straight to postChangePage. On the other branch,
     * postChangePage waits until changePageInBackground has run on a worker thread.
     */
    private fun onEndAnim() {
        if (backgroundLoading) {
            if (changePageListener != null)
                changePageListener!!.beforeBackground()
            if (backgroundLoadingTask != null)
                backgroundLoadingTask!!.cancel(true)
            if (changePageListener != null)
                backgroundLoadingTask =
                    BackgroundLoadingTask(changePageListener!!, this).also { it.execute() }
        } else {
            postChangePage()
        }
    }

    protected open fun removePagerView(position: Int) {
        removeViewAt(position)
    }

    /**
     * Index 1 holds the outgoing page after changePage. Clearing inProcess is what allows the next
     * change.
     */
    fun postChangePage() {
        if (!firstPage)
            removePagerView(1)
        inProcess = false
        if (changePageListener != null && changePageListener != null)
            changePageListener!!.postChangePage()
    }

    /**
     * Long comparison: with pagesCount 3, position 1 may advance (1 < 2), position 2 may not.
     */
    open fun canSetNext(): Boolean {
        return position < pagesCount - 1 && !inProcess
    }

    /**
     * Position -1 after init also fails, so the first page comes from nextPage or setPage.
     */
    open fun canSetPrevious(): Boolean {
        return position > 0 && !inProcess
    }

    /**
     * Range check only; setPage checks inProcess itself.
     */
    open fun canSetPage(position: Int): Boolean {
        return position <= pagesCount - 1 && position >= 0
    }

    open fun setPage(position: Int) {
        if (canSetPage(position) && !inProcess) {
            previousPosition = this.position
            this.position = position
            inAnimation = animationFlipInPrev
            outAnimation = animationFlipOutPrev
            changePage()
        }
    }

    fun nextPage() {
        if (canSetNext()) {
            previousPosition = position
            this.position = previousPosition + 1
            inAnimation = animationFlipInPrev
            outAnimation = animationFlipOutPrev
            changePage()
        }
    }

    fun previousPage() {
        if (canSetPrevious()) {
            previousPosition = position
            position = previousPosition - 1
            inAnimation = animationFlipInNext
            outAnimation = animationFlipOutNext
            changePage()
        }
    }

    /**
     * Every intercepted event passes through the detector; the pager intercepts only when the
     * detector reports the event as handled.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return processTouch(ev)
    }

    private fun processTouch(event: MotionEvent): Boolean {
        if (canSwipe && swipeGestureDetector != null) {
            if (swipeGestureDetector!!.onTouchEvent(event)) {
                return true
            }
        }
        return false
    }

    private inner class SwipeGestureDetector(private val swipeListener: OnSwipeGestureListener) :
        GestureDetector.SimpleOnGestureListener() {

        /**
         * A null e1 makes the start coordinates 0. A fling drifting more than SWIPE_MAX_OFF_PATH
         * vertically is ignored. Example: x from 400 to 250 (150 > 120) at -900 px/s calls
         * onSwipeRight, and so nextPage. super.onFling returns false, so even a fling that changes
         * the page is not reported as handled.
         */
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            try {
                val startX = e1?.x ?: 0.0f
                if (Math.abs((e1?.y ?: 0.0f) - e2.y) > SWIPE_MAX_OFF_PATH)
                    return false

                if (startX - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // right to left swipe
                    swipeListener.onSwipeRight()
                } else if (e2.x - startX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // left to right swipe
                    swipeListener.onSwipeLeft()
                }
            } catch (e: Exception) {
                LogCS.e("SwipeGestureDetector", "Error on gestures " + e.message)
            }

            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * Per change: beforeChangePage, animationEnded, then beforeBackground and
     * changePageInBackground when loading runs in the background, and postChangePage last.
     */
    interface OnChangePageListener {
        fun changePageInBackground()

        fun postChangePage()

        fun beforeChangePage()

        fun beforeBackground()

        fun animationEnded()
    }

    /**
     * Holds the listener and the pager weakly, so the task keeps neither alive; a step is skipped
     * if its object has been collected.
     */
    private class BackgroundLoadingTask(
        listener: OnChangePageListener,
        pager: SimplePager
    ) : AsyncTask<Void, Void, Void>() {
        private val listenerWeakReference: WeakReference<OnChangePageListener> =
            WeakReference(listener)
        private val pagerWeakReference: WeakReference<SimplePager> = WeakReference(pager)

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void): Void? {
            val listener = listenerWeakReference.get()
            listener?.changePageInBackground()
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            val pager = pagerWeakReference.get()
            pager?.postChangePage()
        }
    }

    companion object {

        /**
         * Compared with raw event coordinates in pixels and fling velocities in pixels per second.
         */
        private const val SWIPE_MIN_DISTANCE = 120
        private const val SWIPE_THRESHOLD_VELOCITY = 200
        private const val SWIPE_MAX_OFF_PATH = 200
    }
}
