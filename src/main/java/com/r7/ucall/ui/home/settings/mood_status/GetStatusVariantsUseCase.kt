/*
 * Builds the fixed list of mood-status choices, each pairing a localized label, a numeric type
 * code and a resolved color. Every call reads the strings and colors from the given Context again
 * and returns new objects, so the labels follow the current locale. StatusViewModel stores the
 * chosen item as a position in this list.
 */
package com.r7.ucall.ui.home.settings.mood_status

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.r7.ucall.R
import com.r7.ucall.models.user_mood_status_models.MoodStatusVariant

class GetStatusVariantsUseCase(private val context: Context) {
    fun execute(): List<MoodStatusVariant> {
        // List order is the display order and does not follow the type codes: the custom status,
        // type 1, comes last. Reordering shifts the positions that StatusViewModel saves and
        // restores.
        return listOf(
            MoodStatusVariant(
                context.getString(R.string.status_variant_online),
                0,
                ResourcesCompat.getColor(context.resources, R.color.status_online, null)
            ),
            MoodStatusVariant(
                context.getString(R.string.status_variant_on_vacation),
                2,
                ResourcesCompat.getColor(context.resources, R.color.status_vacation, null)
            ),
            MoodStatusVariant(
                context.getString(R.string.status_variant_on_a_business_trip),
                3,
                ResourcesCompat.getColor(context.resources, R.color.status_business_trip, null)
            ),
            MoodStatusVariant(
                context.getString(R.string.status_variant_on_sick_leave),
                4,
                ResourcesCompat.getColor(context.resources, R.color.status_sick_leave, null)
            ),
            MoodStatusVariant(
                context.getString(R.string.status_variant_day_off),
                5,
                ResourcesCompat.getColor(context.resources, R.color.status_day_off, null)
            ),
            MoodStatusVariant(
                context.getString(R.string.status_variant_busy),
                6,
                ResourcesCompat.getColor(context.resources, R.color.status_busy, null)
            ),
            MoodStatusVariant(
                context.getString(R.string.status_variant_your_status),
                1,
                ResourcesCompat.getColor(context.resources, R.color.status_custom, null)
            )
        )
    }
}
