/*
 * An image button for an emoji category tab that, when selected, strokes a short horizontal line
 * near its bottom edge on top of the normal image drawing. Each selected draw reconfigures the
 * shared paint and then rebuilds the shared path, so the line follows the current size and theme
 * colour.
 */
package com.r7.ucall.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import com.r7.ucall.utils.extensions.getColorAttribute
import com.vanniktech.emoji.R

public class EmojiCategoryButton(context: Context, attrs: AttributeSet) : AppCompatImageButton(context, attrs) {

    private val iconPaint = Paint()
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw a line under the currently selected category.
        if (isSelected) {
            // Must run before drawBottomLine, which reads the stroke width to place the line.
            setPaintProperties()
            drawBottomLine(canvas)
        }
    }

    private fun drawBottomLine(canvas: Canvas) {
        val lineWidth = resources.getDimensionPixelSize(R.dimen.emoji_tab_bottom_line_width).toFloat()
        val centerX = (width / 2).toFloat()
        val shift = lineWidth / 2
        // Start and end share one Y, five pixels above the bottom, so the segment is flat; for
        // example, width 100 and line width 40 give x from 30 to 70.
        val startY = height - iconPaint.strokeWidth
        val stopY = height - iconPaint.strokeWidth
        path.reset()
        path.moveTo(centerX - shift, startY)
        path.lineTo(centerX + shift, stopY)
        path.close()
        canvas.drawPath(path, iconPaint)
    }

    private fun setCommonPaintProperties(paint: Paint) {
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
    }

    private fun setPaintProperties() {
        setCommonPaintProperties(iconPaint)
        iconPaint.style = Paint.Style.STROKE
        iconPaint.color = context.getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant)
        iconPaint.strokeWidth = 5f
    }
}
