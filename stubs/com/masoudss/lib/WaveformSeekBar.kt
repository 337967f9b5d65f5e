// Stand-in for com.masoudss.lib.WaveformSeekBar (WaveformSeekBar library, not served by the
// registry this build uses). A seek bar drawn as the waveform of the amplitudes it is given: one
// bar per group of amplitudes, the part before the progress in the accent colour; touching it
// seeks.
package com.masoudss.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.annotation.RawRes
import linc.com.amplituda.Amplituda
import linc.com.amplituda.exceptions.AmplitudaException

class WaveformSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var maxProgress: Float = 100f
        set(value) {
            field = value.coerceAtLeast(0f)
            if (progress > field) progress = field
            invalidate()
        }

    /** From 0 to maxProgress; setting it tells the listener with fromUser false. */
    var progress: Float
        get() = currentProgress
        set(value) {
            setProgress(value, false)
        }

    var onProgressChanged: SeekBarOnProgressChanged? = null

    private var sample: IntArray = IntArray(0)
    private var currentProgress = 0f
    /**
     * Bar width, gap, corner radius and minimum height, and the two paint colours below, are fixed
     * in this stub, and attrs is never read for them; the library takes all of these from its XML
     * attributes or its properties.
     */
    private val barWidth = dp(2f)
    private val barGap = dp(2f)
    private val barRadius = dp(1f)
    private val minBarHeight = dp(2f)
    private val barRect = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFBDBDBD.toInt() }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = themeColor(android.R.attr.colorAccent, 0xFF2196F3.toInt())
    }

    /** Draws these amplitudes. */
    fun setSampleFrom(samples: IntArray) {
        sample = samples.copyOf()
        invalidate()
    }

    /** Draws the amplitudes of the audio raw resource; one that can't be decoded draws none. */
    fun setSampleFrom(@RawRes audioResource: Int) {
        sample = try {
            Amplituda(context).processAudio(audioResource).get().amplitudesAsList().toIntArray()
        } catch (e: AmplitudaException) {
            IntArray(0)
        }
        invalidate()
    }

    private fun setProgress(value: Float, fromUser: Boolean) {
        currentProgress = value.coerceIn(0f, maxProgress)
        invalidate()
        onProgressChanged?.onProgressChanged(this, currentProgress, fromUser)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = (height - paddingTop - paddingBottom).toFloat()
        if (availableWidth <= 0 || availableHeight <= 0f) return
        val barCount = ((availableWidth + barGap) / (barWidth + barGap)).toInt()
        if (barCount <= 0) return
        val bars = resample(barCount)
        val peak = (bars.maxOrNull() ?: 0).coerceAtLeast(1)
        val progressX = left + if (maxProgress > 0f) availableWidth * currentProgress / maxProgress else 0f
        val centerY = paddingTop + availableHeight / 2f
        for (i in 0 until barCount) {
            val barHeight = (availableHeight * bars[i] / peak).coerceAtLeast(minBarHeight)
            val x = left + i * (barWidth + barGap)
            // Bars are always centred vertically in this stub; the library can also align them to
            // the top or the bottom.
            barRect.set(x, centerY - barHeight / 2f, x + barWidth, centerY + barHeight / 2f)
            canvas.drawRoundRect(barRect, barRadius, barRadius,
                if (x + barWidth / 2f <= progressX) progressPaint else backgroundPaint)
        }
    }

    /** The sample spread over count bars, each bar the mean of its amplitudes. */
    private fun resample(count: Int): IntArray {
        if (sample.isEmpty()) return IntArray(count)
        return IntArray(count) { bar ->
            val from = bar * sample.size / count
            val to = maxOf(from + 1, (bar + 1) * sample.size / count).coerceAtMost(sample.size)
            if (from >= sample.size) sample.last() else (from until to).sumOf { sample[it] } / (to - from)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                val availableWidth = (width - paddingLeft - paddingRight).toFloat()
                if (availableWidth > 0f) {
                    val fraction = ((event.x - paddingLeft) / availableWidth).coerceIn(0f, 1f)
                    setProgress(fraction * maxProgress, true)
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    override fun getSuggestedMinimumHeight(): Int = dp(32f).toInt()

    private fun themeColor(attr: Int, fallback: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return fallback
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
