/*
 * Builds the fixed catalogue of image filters for the photo editor, pairing each PhotoFilter
 * effect from the PhotoEditor library with a preview image path and a label resolved from string
 * resources through the supplied Context. The list is plain data with no state kept between calls.
 * These ImageFilter values are the same type that PhotoEditorViewModel previews, applies and
 * reverts.
 */
package com.r7.ucall.ui.photo_editor

import android.content.Context
import com.r7.ucall.R
import com.r7.ucall.models.photo_editor.ImageFilter
import ja.burhanrashid52.photoeditor.PhotoFilter

/**
 * The Context is used only for getString, so labels follow the locale of that Context at the
 * moment execute runs.
 */
class GetImageFiltersUseCase(private val context: Context) {
    /**
     * Returns 24 entries; nothing is cached, so each call builds a new list and re-reads every
     * label from resources.
     */
    fun execute(): List<ImageFilter> {
        // Each entry is a relative preview image path, a PhotoFilter effect and a localized label,
        // with an optional fourth flag. Only the first entry, PhotoFilter.NONE, passes true for
        // that flag; every other entry takes the parameter's default. Paths do not always match
        // enum names word for word, for example filters/dual_tone.webp pairs with DUE_TONE and
        // filters/b_n_w.webp with BLACK_WHITE, so each pairing is set by hand here rather than
        // derived from names. The trailing comma after the last entry is allowed by Kotlin and
        // changes nothing.
        return listOf(
            ImageFilter(
                "filters/original.webp",
                PhotoFilter.NONE,
                context.getString(R.string.filter_none),
                true
            ),
            ImageFilter(
                "filters/auto_fix.webp",
                PhotoFilter.AUTO_FIX,
                context.getString(R.string.filter_auto_fix)
            ),
            ImageFilter(
                "filters/brightness.webp",
                PhotoFilter.BRIGHTNESS,
                context.getString(R.string.filter_brightness)
            ),
            ImageFilter(
                "filters/contrast.webp",
                PhotoFilter.CONTRAST,
                context.getString(R.string.filter_contrast)
            ),
            ImageFilter(
                "filters/documentary.webp",
                PhotoFilter.DOCUMENTARY,
                context.getString(R.string.filter_documentary)
            ),
            ImageFilter(
                "filters/dual_tone.webp",
                PhotoFilter.DUE_TONE,
                context.getString(R.string.filter_dual_tone)
            ),
            ImageFilter(
                "filters/fill_light.webp",
                PhotoFilter.FILL_LIGHT,
                context.getString(R.string.filter_fill_light)
            ),
            ImageFilter(
                "filters/fish_eye.webp",
                PhotoFilter.FISH_EYE,
                context.getString(R.string.filter_fish_eye)
            ),
            ImageFilter(
                "filters/grain.webp",
                PhotoFilter.GRAIN,
                context.getString(R.string.filter_grain)
            ),
            ImageFilter(
                "filters/gray_scale.webp",
                PhotoFilter.GRAY_SCALE,
                context.getString(R.string.filter_gray_scale)
            ),
            ImageFilter(
                "filters/lomish.webp",
                PhotoFilter.LOMISH,
                context.getString(R.string.filter_lomish)
            ),
            ImageFilter(
                "filters/negative.webp",
                PhotoFilter.NEGATIVE,
                context.getString(R.string.filter_negative)
            ),
            ImageFilter(
                "filters/posterize.webp",
                PhotoFilter.POSTERIZE,
                context.getString(R.string.filter_posterize)
            ),
            ImageFilter(
                "filters/saturate.webp",
                PhotoFilter.SATURATE,
                context.getString(R.string.filter_saturate)
            ),
            ImageFilter(
                "filters/sepia.webp",
                PhotoFilter.SEPIA,
                context.getString(R.string.filter_sepia)
            ),
            ImageFilter(
                "filters/sharpen.webp",
                PhotoFilter.SHARPEN,
                context.getString(R.string.filter_sharpen)
            ),
            ImageFilter(
                "filters/temprature.webp",
                PhotoFilter.TEMPERATURE,
                context.getString(R.string.filter_temperature)
            ),
            ImageFilter(
                "filters/tint.webp",
                PhotoFilter.TINT,
                context.getString(R.string.filter_tint)
            ),
            ImageFilter(
                "filters/vignette.webp",
                PhotoFilter.VIGNETTE,
                context.getString(R.string.filter_vignette)
            ),
            ImageFilter(
                "filters/cross_process.webp",
                PhotoFilter.CROSS_PROCESS,
                context.getString(R.string.filter_cross_process)
            ),
            ImageFilter(
                "filters/b_n_w.webp",
                PhotoFilter.BLACK_WHITE,
                context.getString(R.string.filter_black_white)
            ),
            ImageFilter(
                "filters/flip_horizental.webp",
                PhotoFilter.FLIP_HORIZONTAL,
                context.getString(R.string.filter_flip_horizontal)
            ),
            ImageFilter(
                "filters/flip_vertical.webp",
                PhotoFilter.FLIP_VERTICAL,
                context.getString(R.string.filter_flip_vertical)
            ),
            ImageFilter(
                "filters/rotate.webp",
                PhotoFilter.ROTATE,
                context.getString(R.string.filter_rotate)
            ),
        )
    }
}
