/*
 * Builds the fixed palette of colour swatches for the photo editor by resolving colour resources
 * through the supplied Context into CircleColor entries.
 */
package com.r7.ucall.ui.photo_editor

import android.content.Context
import com.r7.ucall.R
import com.r7.ucall.models.photo_editor.CircleColor

/**
 * Each execute call resolves the colours afresh through the Context, so the values follow that
 * Context's current theme and configuration.
 */
class GetColorListUseCase(private val context: Context) {
    fun execute(): List<CircleColor> {
        // Returns 21 swatches in list order; only the first, color_variant_0, passes true as the
        // second CircleColor argument, while the other 20 take that parameter's default.
        return listOf(
            CircleColor(context.getColor(R.color.color_variant_0), true),
            CircleColor(context.getColor(R.color.color_variant_1)),
            CircleColor(context.getColor(R.color.color_variant_2)),
            CircleColor(context.getColor(R.color.color_variant_3)),
            CircleColor(context.getColor(R.color.color_variant_4)),
            CircleColor(context.getColor(R.color.color_variant_5)),
            CircleColor(context.getColor(R.color.color_variant_6)),
            CircleColor(context.getColor(R.color.color_variant_7)),
            CircleColor(context.getColor(R.color.color_variant_8)),
            CircleColor(context.getColor(R.color.color_variant_9)),
            CircleColor(context.getColor(R.color.color_variant_11)),
            CircleColor(context.getColor(R.color.color_variant_12)),
            CircleColor(context.getColor(R.color.color_variant_13)),
            CircleColor(context.getColor(R.color.color_variant_14)),
            CircleColor(context.getColor(R.color.color_variant_15)),
            CircleColor(context.getColor(R.color.color_variant_16)),
            CircleColor(context.getColor(R.color.color_variant_17)),
            CircleColor(context.getColor(R.color.color_variant_18)),
            CircleColor(context.getColor(R.color.color_variant_19)),
            CircleColor(context.getColor(R.color.color_variant_20)),
            CircleColor(context.getColor(R.color.color_variant_21))
        )
    }
}
