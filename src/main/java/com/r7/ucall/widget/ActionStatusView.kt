/*
 * Three layout blocks, one per Type, share a single ValueAnimator. showBlock makes the block for
 * the current type visible and draws frame 0, and applyFrame paints one moment of whichever block
 * is shown. The animator runs from 0 to 1 over 900 ms, repeats without end and feeds each value to
 * applyFrame. startAnimation, stopAnimation and restartAnimation keep at most one animator alive,
 * while the attach, detach and visibility callbacks start or stop it; changing type swaps the
 * block and restarts the cycle from 0.
 */
package com.r7.ucall.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.r7.ucall.R
import com.r7.ucall.databinding.ViewActionStatusBinding
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Small looping animation that goes with a chat action in a subtitle: three dots lighting up in
 * turn while someone types, three bars pulsing while someone records a voice message, and a bar
 * running along a track while someone uploads. The animation runs only while the view is attached
 * and shown.
 */
class ActionStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The order matches the values of the animationType attribute: typing 0, upload 1, voice 2.
     */
    enum class Type {
        TYPING,
        UPLOAD,
        VOICE
    }

    /**
     * Inflated straight into this view, so the three blocks become its children.
     */
    private val binding = ViewActionStatusBinding.inflate(LayoutInflater.from(context), this)

    @ColorInt
    var colorActive: Int = Color.WHITE
        set(value) {
            field = value
            // Repaints at fraction 0 so the new colour shows at once, even when no animation is
            // running.
            applyFrame(0f)
        }

    @ColorInt
    var colorInactive: Int = Color.GRAY
        set(value) {
            field = value
            applyFrame(0f)
        }

    var type: Type = Type.TYPING
        set(value) {
            // Setting the same type does nothing, so a running cycle is not restarted.
            if (field == value) return
            field = value
            showBlock()
            // Any running cycle is cancelled and a new one begun from 0; while the view is
            // detached or hidden, none starts.
            restartAnimation()
        }

    private var animator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionStatusView, defStyleAttr, 0)
        try {
            colorActive = a.getColor(R.styleable.ActionStatusView_colorActive, colorActive)
            colorInactive = a.getColor(R.styleable.ActionStatusView_colorInactive, colorInactive)
            val typeIndex = a.getInt(R.styleable.ActionStatusView_animationType, Type.TYPING.ordinal)
            // An out-of-range attribute value falls back to TYPING instead of throwing.
            type = Type.entries.getOrElse(typeIndex) { Type.TYPING }
        } finally {
            a.recycle()
        }
        // Needed because the type setter returns early when the attribute leaves type at TYPING,
        // which would leave the blocks with their layout visibility.
        showBlock()
    }

    private fun showBlock() {
        binding.blockTyping.visibility = if (type == Type.TYPING) View.VISIBLE else View.GONE
        binding.blockUpload.visibility = if (type == Type.UPLOAD) View.VISIBLE else View.GONE
        binding.blockVoice.visibility = if (type == Type.VOICE) View.VISIBLE else View.GONE
        applyFrame(0f)
    }

    /**
     * Draws one moment of the loop; fraction runs from 0 to 1 over one cycle.
     */
    private fun applyFrame(fraction: Float) {
        when (type) {
            Type.TYPING -> {
                // The fraction picks a third of the cycle: 0.5 × 3 = 1.5 lights dot2; coerceIn
                // keeps fraction 1.0, which gives 3, on dot3.
                val active = (fraction * 3).toInt().coerceIn(0, 2)
                listOf(binding.dot1, binding.dot2, binding.dot3).forEachIndexed { index, dot ->
                    dot.backgroundTintList =
                        ColorStateList.valueOf(if (index == active) colorActive else colorInactive)
                }
            }
            Type.VOICE -> {
                listOf(binding.pill1, binding.pill2, binding.pill3).forEachIndexed { index, pill ->
                    // Each bar is a third of a cycle behind the one before it.
                    val phase = (fraction + index / 3f) * PI
                    // Height swings between 40 and 100 percent; at fraction 0 the first bar is at
                    // 0.4 and the second at 0.4 + 0.6 × sin(π/3), about 0.92.
                    pill.scaleY = 0.4f + 0.6f * abs(sin(phase)).toFloat()
                    pill.backgroundTintList = ColorStateList.valueOf(colorActive)
                }
            }
            Type.UPLOAD -> {
                binding.uploadTrack.backgroundTintList = ColorStateList.valueOf(colorInactive)
                binding.upload.backgroundTintList = ColorStateList.valueOf(colorActive)
                // The bar can move only as far as the track is wider than it; before layout both
                // widths are 0, so it stays at the start. With a 120 px track and a 40 px bar,
                // fraction 0.5 puts it 40 px in.
                val travel = (binding.uploadTrack.width - binding.upload.width).coerceAtLeast(0)
                binding.upload.translationX = travel * fraction
            }
        }
    }

    private fun startAnimation() {
        // Prevents a second animator when the attach and visibility callbacks both ask for a
        // start.
        if (animator != null) return
        // No animator runs off the window or while this view or an ancestor hides it;
        // onAttachedToWindow or onVisibilityChanged starts it later.
        if (!isAttachedToWindow || !isShown) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = CYCLE_DURATION_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { applyFrame(it.animatedValue as Float) }
            start()
        }
    }

    private fun stopAnimation() {
        // Cancelling stops further frames; clearing the field lets startAnimation create a new
        // animator.
        animator?.cancel()
        animator = null
    }

    private fun restartAnimation() {
        stopAnimation()
        startAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        // Stops the endless animator once the view leaves the window.
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Called for changes to this view or an ancestor; isShown checks the whole chain, so the
        // cycle follows whichever of them hides the view.
        if (isShown) startAnimation() else stopAnimation()
    }

    companion object {
        /**
         * One full cycle, so each typing dot stays lit for 300 ms.
         */
        private const val CYCLE_DURATION_MS = 900L
    }
}
