/*
 * Shows one call reaction floating up a container: a text emoji or a Glide-loaded custom image
 * above a single-line rounded label. Callers fill it with setEmoji and setLabel, add it to a
 * FrameLayout, then call startFlying, which waits for a post so the view's measured size is known
 * before it is placed. A linear ValueAnimator lifts the view from the container bottom to its top
 * over DURATION_UP while it drifts sideways and turns back at the container edges. When the rise
 * starts, a fade is scheduled FADE_DELAY later, so the fade ends as the rise does; the view then
 * removes itself from its FrameLayout parent and calls onFinish. stop cancels the rise and removes
 * the view at once.
 */
package com.r7.ucall.ui.call.call.reactions

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.models.events.CallReactionEvent
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.url.UrlUtils
import kotlin.random.Random

class FlyingReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val emojiImageView: ImageView
    private val textView: TextView
    private val emojiTextView: TextView

    /**
     * The three children are built once; both emoji views are added, and setEmoji only switches
     * which one is shown.
     */
    init {
        emojiTextView = TextView(context).apply {
            textSize = 32f
            gravity = Gravity.CENTER
        }

        emojiImageView = ImageView(context).apply {
            gravity = Gravity.CENTER
            setPadding(2, 2, 2, 2)
        }

        textView = TextView(context).apply {
            textSize = 12f
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            setPadding(24, 8, 24, 8)
            // The label background is a GradientDrawable so that setLabel can recolor it by
            // casting; an alpha of 100 out of 255 keeps the pill translucent.
            background = GradientDrawable().apply {
                cornerRadius = 32f
                setColor(0xFF444444.toInt())
                alpha = 100
            }
        }

        orientation = VERTICAL
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // INVISIBLE, not GONE, so the view still takes part in layout and has a size before
        // startFlying shows it.
        visibility = INVISIBLE
        addView(emojiTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(
            emojiImageView,
            LayoutParams(
                Utils.dpToPx(32),
                Utils.dpToPx(32)
            )
        )

        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 8
        })
    }

    fun setEmoji(reaction: CallReactionEvent.CallReaction) {
        // A type other than "emoji" or "custom" changes nothing, so both emoji views keep their
        // previous visibility.
        if (reaction.type == "emoji") {
            emojiImageView.visibility = GONE
            emojiTextView.visibility = VISIBLE
            emojiTextView.text = reaction.emoji
        } else if (reaction.type == "custom") {
            emojiTextView.visibility = GONE
            emojiImageView.visibility = VISIBLE
            Glide.with(context)
                .load(UrlUtils.getReactionPath(reaction.path))
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(emojiImageView)
        }
    }

    fun setLabel(text: String?, bgColor: Int?) {
        textView.text = text
        // With no text or no color, the pill background is removed instead of keeping its default
        // grey.
        if (bgColor == null || text == null) {
            textView.background = null
            return
        } else {
            val shape = textView.background as GradientDrawable
            shape.setColor(bgColor)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Before the parent has been measured, its width is 0 and the incoming spec is used as it
        // is. With a 1080 px parent and a 1080 px spec, the view gets AT_MOST 540.
        val parentWidth = (parent as? ViewGroup)?.measuredWidth ?: 0
        if (parentWidth > 0) {
            // Limit the view to half of the parent's width
            val maxWidth = (parentWidth * 0.5).toInt()
            val newWidthSpec = MeasureSpec.makeMeasureSpec(
                minOf(MeasureSpec.getSize(widthMeasureSpec), maxWidth),
                MeasureSpec.AT_MOST
            )
            super.onMeasure(newWidthSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun startFlying(containerWidth: Int, containerHeight: Int, onFinish: (() -> Unit)? = null) {
        // Posting defers the work until after layout, so width and height hold measured values.
        post {
            val w = width
            val h = height
            val startX = Random.nextInt(0, containerWidth - width - 1).toFloat()
            // This puts the view's bottom edge on the container bottom. With containerHeight 1920
            // and h 200, startY is 1720, and y falls linearly to 0.
            val startY = containerHeight.toFloat() - h
            translationX = startX
            translationY = y
            visibility = VISIBLE
            var x = startX
            // Gives a sideways step between -1 and 1 px on each animation frame; the sign sets the
            // starting drift direction.
            var direction = (Random.nextFloat() - 0.5f) * 2f
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = DURATION_UP
                interpolator = LinearInterpolator()
                addUpdateListener { anim ->
                    val progress = anim.animatedFraction
                    // At progress 0.5 with startY 1720, y is 860.
                    val y = startY + (0f - startY) * progress
                    // Drift sideways, bouncing off the container edges
                    x += direction
                    // x is not clamped, so the view can overshoot an edge by one step before the
                    // direction flips.
                    if (x <= 0 || x + w >= containerWidth) {
                        direction = -direction
                    }
                    translationX = x
                    translationY = y
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // FADE_DELAY is 3000 - 1500 = 1500 ms, so the fade runs from 1500 ms to
                        // 3000 ms, ending with the rise.
                        postDelayed({ startFadeOutAnimation(onFinish) }, FADE_DELAY)
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            animator?.start()
        }
    }

    private fun startFadeOutAnimation(onFinish: (() -> Unit)? = null) {
        ifFadeAnimationStart = true
        // The ViewPropertyAnimator fades alpha only; the rise animator keeps moving the view while
        // it fades.
        animate()
            .alpha(0f)
            .setDuration(DURATION_FADE)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                (parent as? FrameLayout)?.removeView(this)
                onFinish?.invoke()
            }.start()
    }

    fun stop() {
        // Removal happens only when the parent is a FrameLayout, the same condition the fade's end
        // action uses.
        animator?.cancel()
        (parent as? FrameLayout)?.removeView(this)
    }

    /**
     * Kept as a field so that stop can cancel the rise started in startFlying.
     */
    private var animator: ValueAnimator? = null
    private var ifFadeAnimationStart = false

    companion object {
        private const val DURATION_UP = 3000L
        private const val DURATION_FADE = 1500L
        private const val FADE_DELAY = DURATION_UP - DURATION_FADE
        private const val MAX_START_RADIUS = 2f
    }
}
