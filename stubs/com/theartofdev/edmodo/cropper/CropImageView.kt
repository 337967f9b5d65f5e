// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper library, not
// served by the registry this build uses). Shows an image with a crop window the user moves and
// resizes by dragging its inside, edges and corners; croppedImage is the part of the bitmap inside
// the window.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.exifinterface.media.ExifInterface
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Keeps the crop window in bitmap pixels and draws it through one matrix that fits the bitmap
 * centred in the padded view. The inverse matrix turns finger movement back into bitmap pixels. A
 * drag within touchRadius of an edge or corner moves those sides, and a drag inside moves the
 * whole window. Each move keeps the window inside the bitmap and at least about 48 dp a side.
 * Unlike the library's CropImageView, this one has no aspect ratio, guidelines, rotation or flip,
 * crop shapes or completion listeners, and croppedImage is only the plain sub-bitmap of the
 * window.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    /** The crop window in bitmap pixels. */
    private val cropRect = RectF()
    private val imageMatrix = Matrix()
    private val inverseMatrix = Matrix()
    private var loadingUri: Uri? = null

    private val dimPaint = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(2f)
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(4f)
    }
    private val touchRadius = dp(24f)
    private val handleLength = dp(16f)
    private val minCropViewSize = dp(48f)

    /** The bitmap inside the crop window; null without an image. */
    val croppedImage: Bitmap?
        get() {
            val source = bitmap ?: return null
            val left = cropRect.left.roundToInt().coerceIn(0, source.width - 1)
            val top = cropRect.top.roundToInt().coerceIn(0, source.height - 1)
            val right = cropRect.right.roundToInt().coerceIn(left + 1, source.width)
            val bottom = cropRect.bottom.roundToInt().coerceIn(top + 1, source.height)
            return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
        }

    /** Shows the image with the crop window reset; null shows nothing. */
    fun setImageBitmap(bitmap: Bitmap?) {
        loadingUri = null
        this.bitmap = bitmap
        resetCropRect()
        updateMatrix()
        invalidate()
    }

    /**
     * Loads the image at the URI on a background thread, turned upright by its EXIF orientation
     * and scaled down to at most MAX_SIDE pixels a side, then shows it.
     */
    fun setImageUriAsync(uri: Uri) {
        loadingUri = uri
        val resolver = context.contentResolver
        LOADER.execute {
            val loaded = try {
                decode(resolver, uri)
            } catch (e: Exception) {
                // A failed load is only logged, and setImageBitmap(null) below then clears the
                // view; the library also passes the error to a completion listener, which this
                // stub does not have.
                Log.w(TAG, "Can't load $uri", e)
                null
            }
            MAIN.post {
                if (loadingUri == uri) setImageBitmap(loaded)
            }
        }
    }

    private fun decode(resolver: android.content.ContentResolver, uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (bounds.outWidth / sampleSize > MAX_SIDE || bounds.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        val decoded = resolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        } ?: return null
        val degrees = try {
            resolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
        } catch (e: Exception) {
            0
        }
        if (degrees == 0) return decoded
        val rotation = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, rotation, true)
    }

    private fun resetCropRect() {
        val source = bitmap
        if (source == null) {
            cropRect.setEmpty()
            return
        }
        val insetX = source.width * INITIAL_INSET
        val insetY = source.height * INITIAL_INSET
        cropRect.set(insetX, insetY, source.width - insetX, source.height - insetY)
    }

    /** Fits the whole bitmap into the view, centred. */
    private fun updateMatrix() {
        val source = bitmap ?: return
        val availableWidth = (width - paddingLeft - paddingRight).toFloat()
        val availableHeight = (height - paddingTop - paddingBottom).toFloat()
        imageMatrix.reset()
        if (availableWidth > 0f && availableHeight > 0f) {
            imageMatrix.setRectToRect(
                RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
                RectF(paddingLeft.toFloat(), paddingTop.toFloat(),
                    paddingLeft + availableWidth, paddingTop + availableHeight),
                Matrix.ScaleToFit.CENTER
            )
        }
        imageMatrix.invert(inverseMatrix)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, imageMatrix, null)
        val window = RectF(cropRect).also { imageMatrix.mapRect(it) }
        val image = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()).also { imageMatrix.mapRect(it) }
        val outside = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(image, Path.Direction.CW)
            addRect(window, Path.Direction.CW)
        }
        canvas.drawPath(outside, dimPaint)
        canvas.drawRect(window, borderPaint)
        for ((x, dx) in listOf(window.left to 1f, window.right to -1f)) {
            for ((y, dy) in listOf(window.top to 1f, window.bottom to -1f)) {
                canvas.drawLine(x, y, x + dx * handleLength, y, handlePaint)
                canvas.drawLine(x, y, x, y + dy * handleLength, handlePaint)
            }
        }
    }

    // Which parts of the window a drag moves.
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val source = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val window = RectF(cropRect).also { imageMatrix.mapRect(it) }
                val nearX = event.x in window.left - touchRadius..window.right + touchRadius
                val nearY = event.y in window.top - touchRadius..window.bottom + touchRadius
                dragLeft = nearY && abs(event.x - window.left) <= touchRadius
                dragRight = nearY && !dragLeft && abs(event.x - window.right) <= touchRadius
                dragTop = nearX && abs(event.y - window.top) <= touchRadius
                dragBottom = nearX && !dragTop && abs(event.y - window.bottom) <= touchRadius
                val inside = window.contains(event.x, event.y)
                if (!dragLeft && !dragRight && !dragTop && !dragBottom) {
                    if (!inside) return false
                    // A drag inside moves the whole window.
                    dragLeft = true; dragRight = true; dragTop = true; dragBottom = true
                }
                lastX = event.x
                lastY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val points = floatArrayOf(lastX, lastY, event.x, event.y)
                inverseMatrix.mapPoints(points)
                val dx = points[2] - points[0]
                val dy = points[3] - points[1]
                lastX = event.x
                lastY = event.y
                dragBy(dx, dy, source)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return false
    }

    override fun performClick(): Boolean = super.performClick()

    private fun dragBy(dx: Float, dy: Float, source: Bitmap) {
        val minSize = max(1f, minCropViewSize * inverseScale())
        val bitmapWidth = source.width.toFloat()
        val bitmapHeight = source.height.toFloat()
        if (dragLeft && dragRight && dragTop && dragBottom) {
            val moveX = dx.coerceIn(-cropRect.left, bitmapWidth - cropRect.right)
            val moveY = dy.coerceIn(-cropRect.top, bitmapHeight - cropRect.bottom)
            cropRect.offset(moveX, moveY)
            return
        }
        // The window keeps at least minSize a side, or the whole side of a smaller bitmap.
        val minWidth = minOf(minSize, bitmapWidth)
        val minHeight = minOf(minSize, bitmapHeight)
        if (dragLeft) cropRect.left = (cropRect.left + dx).coerceAtMost(cropRect.right - minWidth).coerceAtLeast(0f)
        if (dragRight) cropRect.right = (cropRect.right + dx).coerceAtLeast(cropRect.left + minWidth).coerceAtMost(bitmapWidth)
        if (dragTop) cropRect.top = (cropRect.top + dy).coerceAtMost(cropRect.bottom - minHeight).coerceAtLeast(0f)
        if (dragBottom) cropRect.bottom = (cropRect.bottom + dy).coerceAtLeast(cropRect.top + minHeight).coerceAtMost(bitmapHeight)
    }

    /** Bitmap pixels per view pixel. */
    private fun inverseScale(): Float {
        val values = FloatArray(9)
        inverseMatrix.getValues(values)
        return abs(values[Matrix.MSCALE_X]).takeIf { it > 0f } ?: 1f
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private companion object {
        const val TAG = "CropImageView"
        const val MAX_SIDE = 2048
        const val INITIAL_INSET = 0.1f
        val LOADER = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "CropImageView").apply { isDaemon = true }
        }
        val MAIN = Handler(Looper.getMainLooper())
    }
}
