/*
 * A view that draws two concentric ring bands centred in its bounds. The inner band fills the
 * space from emptyRadius to innerRadius, and the outer band fills the space from innerRadius to
 * outerRadius. The radii and the two colours come from XML attributes or the public properties.
 * The view asks for a size just large enough for the outer ring plus padding.
 */
package com.r7.ucall.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.r7.ucall.R
import com.r7.ucall.utils.LogCS

class PointerView : View {
    private val mPaint = Paint()

    /**
     * The Context-only constructor keeps these values at 80, which makes both stroke widths zero.
     * Paint treats a zero stroke width as a one-pixel hairline.
     */
    public var innerRadius = 80
    public var outerRadius = 80
    public var emptyRadius = 80
    public var innerRadiusColor = 0xff0000ff.toInt()
    public var innerOuterColor = 0xffff0000.toInt()

    constructor(context: Context?) : super(context) {
        mPaint.isDither = true
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes){
        mPaint.isDither = true

        val array: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.PointerView, defStyleRes, 0)
        if (array != null) {
            // These attribute defaults (80, 100, 20) differ from the field initialisers, so an
            // inflated view without attributes gets bands of 60 px and 20 px.
            innerRadius = array.getDimensionPixelSize(R.styleable.PointerView_inner_radius, 80)
            outerRadius = array.getDimensionPixelSize(R.styleable.PointerView_outer_radius, 100)
            emptyRadius = array.getDimensionPixelSize(R.styleable.PointerView_empty_radius, 20)

            innerRadiusColor = array.getColor(R.styleable.PointerView_inner_radius_color, 0xff0000ff.toInt())
            innerOuterColor = array.getColor(R.styleable.PointerView_outer_radius_color, 0xffff0000.toInt())

            // TypedArray objects are shared and must be recycled.
        }
        array?.recycle()
    }

    /**
     * The result is the desired size limited by the spec. For example, desired 200 under AT_MOST
     * 150 gives 150 and logs that content may be cut; under UNSPECIFIED it gives 200.
     */
    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        var result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize
        } else if (specMode == MeasureSpec.AT_MOST) {
            // The child can be as large as it wants up to the specified size.
            result = Math.min(desiredSize, specSize)
        } else {
            // The parent has not imposed any constraint on the child.
            result = desiredSize
        }

        if (result < desiredSize) {
            LogCS.e("ChartView", "The view is too small, the content might get cut")
        }
        return result
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With the XML defaults and no padding, the desired size is 100 * 2 = 200 px on each axis.
        val desiredWidth = outerRadius * 2 + paddingLeft + paddingRight
        val desiredHeight = outerRadius * 2 + paddingTop + paddingBottom

        val width = measureDimension(desiredWidth, widthMeasureSpec)
        val height = measureDimension(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }


    /**
     * A stroke is centred on its path, so each circle's radius is set midway through its band.
     * With the defaults, the inner stroke of 60 at radius 50 covers radii 20 to 80, and the outer
     * stroke of 20 at radius 90 covers 80 to 100.
     */
    override fun onDraw(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = innerRadius.toFloat() - emptyRadius
        mPaint.color = innerRadiusColor
        canvas.drawCircle((width / 2f), (height / 2f), (emptyRadius + mPaint.strokeWidth / 2), mPaint)

        mPaint.strokeWidth = outerRadius.toFloat() - innerRadius
        mPaint.color = innerOuterColor
        canvas.drawCircle(width / 2f, height / 2f, (innerRadius + mPaint.strokeWidth / 2), mPaint)
    }
}
