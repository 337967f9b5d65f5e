package com.r7.ucall.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Draws a blurred glow filling the smaller side, with a solid dot of half that radius on top.
 */
class StatusIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val innerCirclePaint: Paint
    private val outerCirclePaint: Paint
    private var radius: Float = 0f

    init {
        // Настройка внутреннего круга
        innerCirclePaint = Paint().apply {
            color = Color.GREEN
        }

        // Настройка внешнего свечения с полупрозрачностью
        outerCirclePaint = Paint().apply {
            color = Color.parseColor("#7F00FF00")  // Полупрозрачный зелёный (50% прозрачность)
            // Replaced in onSizeChanged, so this blur applies only before the first size is known.
            maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)  // Эффект размытия
        }
    }

    /**
     * A 24×40 view gets radius 12, blur 6 and a dot of radius 6.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Устанавливаем радиус с учётом минимальной стороны
        radius = min(w, h) / 2f
        // Адаптируем размытие в зависимости от размера
        outerCirclePaint.maskFilter = BlurMaskFilter(radius / 2, BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * The glow is drawn first so the dot covers its centre.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Рисуем внешнее свечение (внешний слой)
        canvas.drawCircle(width / 2f, height / 2f, radius, outerCirclePaint)

        // Рисуем внутренний круг (основной слой)
        canvas.drawCircle(width / 2f, height / 2f, radius / 2, innerCirclePaint)
    }
}
