/*
 * Draws a scrolling recording waveform with a time ruler above it, centred on the current elapsed
 * time. Callers push amplitudes through uploadAmplitudes or invalidateAmplitudes and the time
 * through updateCurrentTime. updateCurrentTime turns the visible slice of amplitudes into spike
 * rectangles and the visible ticks into rectangles and TimePoint labels, then requests a redraw.
 * onDraw only paints those prepared lists, two background halves and a centre line, so the left
 * half reads as recorded and the right as not yet recorded. Layout depends on maxSpikes and
 * baseline, which onSizeChanged sets from the view width and the text metrics.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.r7.ucall.R
import com.r7.ucall.utils.formatDuration
import com.visualizer.amplitude.dp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class RecordVoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * In onDraw, spikes shorter than emptySpikeDiameter (6 px) are drawn as dots of this radius.
     * The diameter is computed once, at construction.
     */
    private var emptySpikeRadius: Float = 3f
    private val emptySpikeDiameter: Float = 2 * emptySpikeRadius

    private val recordedBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.MAGENTA
    }
    private val nonRecordedBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.GRAY
    }
    private val centerDelimiterPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.RED
    }
    private val spikePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
    }
    private val nonRecordedSpikePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
    }
    private val timeTextPaint = Paint().apply {
        isAntiAlias = true
        color = Color.BLUE
        textSize = 40f
        textAlign = Paint.Align.CENTER
    }
    /**
     * Ruler ticks are placed every 500 ms. Only ticks on multiples of 2000 ms get a label and a
     * full-height mark.
     */
    private var timeBetweenDelimiters = 500L
    private var spikeWidth = 6f
    /**
     * Both values start equal, but init replaces them from attributes (2dp each by default).
     */
    private var spikeSpace = spikeWidth
    private var timeDelimiterWidth = 3f
    private var timeDelimiterHeight: Float = 8.dp()
    private var timeLowDelimiterHeight: Float = 4.dp()
    private var baseline = 0f
    private var timeTextSpace: Float = 8.dp()
    /**
     * Each amplitude stands for one interval; amplitude k is placed at time (k + 1) * intervalMs.
     */
    private var intervalMs = 100L
    /**
     * updateCurrentTime recomputes this as (spikeWidth + spikeSpace) / intervalMs, so one interval
     * spans exactly one spike plus its gap.
     */
    private var pixelPerMs: Float = spikeWidth / intervalMs.toFloat() * 2f
    private var maxSpikes = 0
    private val timeDelimiterPaint = Paint().apply {
        isAntiAlias = true
        color = Color.RED
    }

    /**
     * spikes, times and timeSpikes are rebuilt wholesale by updateCurrentTime and are only read by
     * onDraw.
     */
    private val spikes = mutableListOf<RectF>()
    private val times = mutableListOf<TimePoint>()
    /**
     * Holds a copy of the latest list given to uploadAmplitudes, so later changes to the caller's
     * list are not seen.
     */
    private val amplitudes = mutableListOf<Float>()

    private var timeSpikes = mutableListOf<RectF>()

    /**
     * Reads the RecordVoiceView styleable attributes, with the defaults shown, into the paints and
     * sizes. recycle in finally runs even if a read throws.
     */
    init {
        val viewAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RecordVoiceView,
            0, 0
        )
        try {
            val timeTextSize = viewAttributes.getDimension(
                R.styleable.RecordVoiceView_timeTextSize,
                14.dp()
            )
            val timeTextColor = viewAttributes.getColor(
                R.styleable.RecordVoiceView_timeTextColor,
                Color.BLACK
            )
            val bgRecordedColor = viewAttributes.getColor(
                R.styleable.RecordVoiceView_recordedBgColor,
                Color.MAGENTA
            )
            val bgNonRecordedColor = viewAttributes.getColor(
                R.styleable.RecordVoiceView_nonRecordedBgColor,
                Color.GRAY
            )
            val spikeWidth = viewAttributes.getDimension(R.styleable.RecordVoiceView_spikeWidth,
                2.dp())
            val spikeSpace = viewAttributes.getDimension(R.styleable.RecordVoiceView_spikeSpace,
                2.dp())
            val spikeColor = viewAttributes.getColor(R.styleable.RecordVoiceView_spikeColor,
                Color.BLACK)
            val spikeEmptyColor = viewAttributes.getColor(R.styleable.RecordVoiceView_spikeEmptyColor,
                Color.WHITE)
            val timeDelimeterRadius = viewAttributes.getDimension(R.styleable.RecordVoiceView_timeDelimiterWidth,
                1.dp())
            val timeDelimiterColor = viewAttributes.getColor(R.styleable.RecordVoiceView_timeDelimiterColor,
                Color.BLACK)
            val delimiterWidth = viewAttributes.getDimension(R.styleable.RecordVoiceView_delimiterWidth, 2.dp())
            val delimiterColor = viewAttributes.getColor(R.styleable.RecordVoiceView_delimiterColor,
                Color.RED)

            timeTextPaint.textSize = timeTextSize
            timeTextPaint.color = timeTextColor
            recordedBgPaint.color = bgRecordedColor
            nonRecordedBgPaint.color = bgNonRecordedColor
            this.centerDelimiterPaint.color = delimiterColor
            this.centerDelimiterPaint.strokeWidth = delimiterWidth
            // Inside this block, the locals spikeWidth and spikeSpace shadow the fields, hence the
            // explicit this.
            this.spikeWidth = spikeWidth
            this.spikeSpace = spikeSpace
            spikePaint.color = spikeColor
            nonRecordedSpikePaint.color = spikeEmptyColor
            timeDelimiterPaint.color = timeDelimiterColor
            timeDelimiterWidth = timeDelimeterRadius
        } finally {
            viewAttributes.recycle()
        }
        this.setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Counts how many spike-plus-gap slots fit across the width: 800 px with 4 px spikes and 4
        // px gaps gives 100. updateCurrentTime shows at most this many amplitudes.
        maxSpikes = (w / (spikeWidth + spikeSpace)).toInt()
        // fontMetrics.top is negative, so this baseline puts the top of the time labels at y 0.
        // The waveform area starts below baseline + timeDelimiterHeight + timeTextSpace.
        baseline = -timeTextPaint.fontMetrics.top
    }

    // Whole seconds are taken before rounding, so the result is aligned to the half-second grid
    private fun rountToHearestHalfSecond(time: Long) = ((time / 1000 * 2.0).roundToInt() / 2.0).toLong() * 1000

    /**
     * Paint order matters: ruler text and ticks first, then both backgrounds below the ruler, then
     * spikes, and the centre line last so it stays on top of the spikes.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        times.forEach {
            canvas.drawText(it.text, it.x, it.y, timeTextPaint)
        }
        timeSpikes.forEach {
            canvas.drawRect(it, timeDelimiterPaint)
        }
        canvas.drawRect(
            0f, baseline + timeDelimiterHeight + timeTextSpace,
            width.toFloat() / 2f, height.toFloat(), recordedBgPaint
        )
        canvas.drawRect(
            width.toFloat() / 2f, baseline + timeDelimiterHeight + timeTextSpace,
            width.toFloat(), height.toFloat(), nonRecordedBgPaint
        )
        spikes.forEach {
            // A spike whose left edge is at or past the centre counts as not yet recorded and uses
            // the empty-spike colour.
            val currentPaint = if (it.left >= width / 2f) nonRecordedSpikePaint else spikePaint
            if (it.height() < emptySpikeDiameter) {
                canvas.drawCircle(it.centerX(), it.centerY(), emptySpikeRadius, currentPaint)
            } else {
                canvas.drawRoundRect(it, 3f, 3f, currentPaint)
            }
        }
        canvas.drawLine(
            width.toFloat() / 2f, baseline + timeDelimiterHeight + timeTextSpace,
            width.toFloat() / 2f, height.toFloat(), centerDelimiterPaint
        )
    }

    /**
     * The three public methods synchronize on the view, so replacing the amplitude list cannot
     * interleave with a layout pass started from another call.
     */
    @Synchronized
    fun uploadAmplitudes(amplitudeList: List<Float>) {
        amplitudes.clear()
        amplitudes.addAll(amplitudeList)
    }

    @Synchronized
    fun invalidateAmplitudes(amplitudeList: List<Float>, timeElapsed: Long) {
        uploadAmplitudes(amplitudeList)
        updateCurrentTime(timeElapsed)
    }

    @Synchronized
    fun updateCurrentTime(timeElapsed: Long) {
        // With no amplitudes, the previously built spikes and ruler are left as they were.
        if (amplitudes.isEmpty()) return
        pixelPerMs = (spikeWidth + spikeSpace) / intervalMs.toFloat()
        // This is a span in milliseconds. With width 800 and pixelPerMs 0.08 (4 px spike, 4 px
        // gap) it is 10000, so timeFrom and timeTo are elapsed minus and plus 5000, and the
        // current time lands at the centre.
        val allSpikesCount = width / pixelPerMs

        val timeFrom = (timeElapsed - allSpikesCount / 2f).toLong()
        val timeTo = (timeElapsed + allSpikesCount / 2f).toLong()

        // from is the first amplitude index at or after timeFrom, clamped to the list; to adds at
        // most maxSpikes. subList excludes to, so with elapsed 7000 in that example, from is 20
        // and to is 120, which gives amplitudes 20 to 119.
        val from = min((timeFrom.coerceAtLeast(0) / intervalMs).toInt(),
            amplitudes.lastIndex)
        val to = min(from + maxSpikes, amplitudes.lastIndex)
        val subList = amplitudes.subList(min(from, to), max(from, to))
        spikes.clear()
        val middleHeight = height / 2f + (baseline + timeDelimiterHeight + timeTextSpace) / 2f
        subList.forEachIndexed { index, fl ->
            val spikeStart = (index + from + 1) * intervalMs
            val spikeStartPosition = (spikeStart - timeFrom).toFloat() * pixelPerMs
            val spikeLeft = spikeStartPosition
            val spikeRight = spikeStartPosition + spikeWidth
            // A full-scale 16-bit amplitude (Short.MAX_VALUE) fills 70% of the area below the
            // ruler, centred on middleHeight.
            val currentSpikeHeight =
                (height - baseline - timeDelimiterHeight - timeTextSpace) * (fl / Short.MAX_VALUE.toFloat() * 0.7f)
            val spikeTop = middleHeight - currentSpikeHeight / 2f
            val spikeBottom = middleHeight + currentSpikeHeight / 2f

            spikes.add(RectF(spikeLeft, spikeTop, spikeRight, spikeBottom))
        }

        timeSpikes.clear()
        times.clear()
        // Division truncates toward zero, so timeFrom 2700 starts at 2000 and timeFrom -300 starts
        // at 0. Ticks then step by timeBetweenDelimiters up to timeTo.
        var time = rountToHearestHalfSecond(timeFrom)
        while (time <= timeTo) {
            val timePosition = (time - timeFrom) * pixelPerMs
            val pathDelimiterHeight: Float
            // Ticks before time zero are skipped.
            if (time >= 0) {
                // Every even whole second gets a full-height delimiter and a time label
                pathDelimiterHeight =
                    if (time / 1000L % 2 == 0L && time - time / 1000L * 1000L == 0L) {
                        // The label is centre-aligned on the tick's x and drawn on the text
                        // baseline.
                        times.add(TimePoint(timePosition, baseline, formatDuration(time)))
                        0f
                    } else timeDelimiterHeight - timeLowDelimiterHeight
                timeSpikes.add(
                    RectF(
                        timePosition,
                        baseline + timeTextSpace + pathDelimiterHeight,
                        timePosition + timeDelimiterWidth,
                        baseline + timeTextSpace + timeDelimiterHeight
                    )
                )
            }
            time += timeBetweenDelimiters
        }
        // Only requests a redraw; onDraw later paints the lists built above.
        invalidate()
    }

    data class TimePoint(val x: Float, val y: Float, val text: String)
}
