/*
 * A caller takes a picture with takeScreenshot, stores it with setTransitionBitmap, then calls
 * switchToTheme, which uses up that stored picture. Without a picture or a decor view,
 * switchToTheme only applies the theme.
 */
package com.r7.ucall.utils.themes

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.animation.doOnEnd
import kotlin.math.hypot

/**
 * The theme change transition: a picture of the screen in the old theme is laid over the window
 * and shrinks away in a circle around the tapped point, uncovering the new theme.
 */
object TransitionUtil {

    private const val DURATION_MS = 500L

    /**
     * Shared between setTransitionBitmap and the next switchToTheme, which clears it so each
     * picture is used at most once.
     */
    private var transitionBitmap: Bitmap? = null

    fun takeScreenshot(view: View): Bitmap? {
        // A view not yet laid out has no size, and createBitmap rejects a zero width or height.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun setTransitionBitmap(bitmap: Bitmap?) {
        transitionBitmap = bitmap
    }

    /** The middle of the view, in window coordinates. */
    fun centerOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return Point(location[0] + view.width / 2, location[1] + view.height / 2)
    }

    fun switchToTheme(activity: Activity, theme: ThemesEnum, center: Point) {
        val bitmap = transitionBitmap
        transitionBitmap = null
        val decor = activity.window?.decorView as? ViewGroup
        if (bitmap == null || decor == null) {
            ThemeHelper.applyTheme(activity, theme)
            return
        }
        val overlay = ImageView(activity).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_XY
        }
        // The overlay is added before the theme changes, so the old look stays on screen while the
        // new one takes effect.
        decor.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        ThemeHelper.applyTheme(activity, theme)

        // Posting waits for layout, so the overlay's width and height are known.
        overlay.post {
            if (!overlay.isAttachedToWindow) return@post
            // This is the distance to the farthest corner, so the circle starts covering
            // everything: 1080x1920 with center (200,300) gives hypot(880,1620) ≈ 1843.
            val radius = hypot(
                maxOf(center.x, overlay.width - center.x).toDouble(),
                maxOf(center.y, overlay.height - center.y).toDouble()
            ).toFloat()
            ViewAnimationUtils.createCircularReveal(overlay, center.x, center.y, radius, 0f).apply {
                duration = DURATION_MS
                doOnEnd { decor.removeView(overlay) }
                start()
            }
        }
    }
}
