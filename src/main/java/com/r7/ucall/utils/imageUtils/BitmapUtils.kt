/*
 * Loads bitmaps, downsizes them and corrects their orientation. The file-path overload decodes
 * bounds first, picks a sample size from the longer side, decodes, and falls back to the
 * image-not-found drawable when decoding fails. The bitmap overload fits an existing bitmap into a
 * width-height box. Both successful paths end in getRotatedBitmap, which reads the file's EXIF
 * orientation and rotates by 90, 180 or 270 degrees.
 */
package com.r7.ucall.utils.imageUtils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import androidx.appcompat.content.res.AppCompatResources
import com.r7.ucall.R
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt

object BitmapUtils {

    fun getScaledBitmap(context : Context, photoPath: String, req: Int) : Bitmap {

        val options = BitmapFactory.Options()
        // This first decode only fills outWidth and outHeight, so the sample size can be chosen
        // without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(photoPath, options)
        // Reset so that the second decode returns pixels.
        options.inJustDecodeBounds = false

        options.inSampleSize = calculateInSampleSize(options, req)
        var bitmap = BitmapFactory.decodeFile(photoPath, options)
        // A failed or empty decode falls back to the placeholder drawable, which is never rotated.
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
            val defaultDrawable =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.ic_image_not_found
                )
            // A BitmapDrawable's own bitmap is reused; any other drawable, such as a vector, is
            // drawn at its intrinsic size onto a new ARGB_8888 bitmap.
            bitmap = when (defaultDrawable) {
                is BitmapDrawable -> defaultDrawable.bitmap
                is Drawable -> {
                    val drawable = defaultDrawable
                    Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    ).also { bitmap ->
                        val canvas = Canvas(bitmap)
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                    }
                }
                else -> bitmap
            }
        } else {
            bitmap = getRotatedBitmap(bitmap,photoPath)
        }
        return bitmap!!
    }

    /**
     * Keeps the aspect ratio. A bitmap already inside the box keeps its size; otherwise the side
     * with the larger ratio gets the requested size. Example: 2000x1000 into 512x512 gives
     * widthRatio 3.906, which beats heightRatio 1.953, so width stays 512 and height becomes
     * 1000/3.906 = 256.
     */
    fun getScaledBitmap(bitmap: Bitmap, filePath : String, reqWidth : Int, reqHeight : Int) : Bitmap {

        val outWidth = bitmap.width
        val outHeight = bitmap.height

        var w = reqWidth
        var h = reqHeight
        if (outHeight <= reqHeight && outWidth <= reqWidth) {
            w = outWidth
            h = outHeight
        } else {
            val heightRatio = outHeight.toFloat() / reqHeight.toFloat()
            val widthRatio = outWidth.toFloat() / reqWidth.toFloat()
            if (heightRatio > widthRatio) {
                w = (bitmap.width.toFloat() / heightRatio).roundToInt()
            } else {
                h = (bitmap.height.toFloat() / widthRatio).roundToInt()
            }
        }

        val bitmapScale = Bitmap.createScaledBitmap(bitmap, w, h, true)
        return getRotatedBitmap(bitmapScale,filePath)
    }


    private fun getRotatedBitmap(srcBitmap : Bitmap, filePath: String) : Bitmap{

        val matrix = Matrix()
        // An IOException while reading EXIF leaves the matrix as identity, so no rotation is
        // applied.
        try {
            val exif = ExifInterface(filePath)
            val orientation: Int = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )

            // Flipped and transposed orientations fall to else and get no rotation.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                }
                else ->  Unit
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // A 90 or 270 degree rotation swaps the width and height of the result.
        val scaledBitmap = Bitmap.createBitmap(
            srcBitmap,
            0,
            0,
            srcBitmap.width,
            srcBitmap.height,
            matrix,
            true
        )

        return scaledBitmap
    }


    /**
     * Integer ratio of the longer side to req. For example, 4000x3000 with req 512 gives 4000/512
     * = 7; an image within req on both sides keeps 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, req: Int): Int {
        val outHeight: Int = options.outHeight
        val outWidth: Int = options.outWidth
        var inSampleSize = 1

        if (outHeight > req || outWidth > req) {
            val maxDimensionSize = max(outHeight, outWidth) / req
            inSampleSize = maxDimensionSize
        }
        return inSampleSize
    }

}
