/*
 * Turns a stored mood and the user's presence flags into a displayable Mood, or into null when
 * nothing should be shown. execute checks its cases in a fixed order: a missing mood,
 * do-not-disturb, an active call, plain online, the preset vacation, business trip, sick leave,
 * day off and busy types, the custom type, and finally a fallback that uses the online label.
 */
package com.r7.ucall.ui.home.settings.mood_status

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.r7.ucall.R
import com.r7.ucall.models.user_mood_status_models.Mood
import com.r7.ucall.models.user_mood_status_models.MoodDto

class GetMoodFromDtoUseCase(
    private val context: Context
) {

    fun execute(
        moodDto: MoodDto?,
        onlineStatus: Int?,
        doNotDisturb: Boolean,
        showCallStatus: Boolean,
        inCallStatus: Int?
    ): Mood? {
        // Without a mood nothing is shown, even when do-not-disturb or an active call is set.
        moodDto ?: return null

        if (doNotDisturb) return Mood("TYPE_DO_NOT_DISTURB", context.getString(R.string.status_do_not_disturb),
            ContextCompat.getColor(context, R.color.status_do_not_disturb))

        // Only inCallStatus 1 counts as being in a call, and only while showCallStatus is on; null
        // or any other value falls through.
        if (showCallStatus && inCallStatus == 1) return Mood("TYPE_IN_CALL", context.getString(R.string.status_in_call),
            ContextCompat.getColor(context, R.color.status_in_call))

        // Example: type 0 with onlineStatus 1 gives the online label here; type 0 with
        // onlineStatus 0 reaches the null branch below; type 0 with onlineStatus null ends in the
        // else fallback.
        if (onlineStatus == 1 && moodDto.type == 0) {
            return Mood("TYPE_ONLINE",
                context.getString(R.string.status_online),
                ContextCompat.getColor(context, R.color.status_online))
        }

        when {
            // Types 2 to 6 each use a fixed label and colour and pass the mood text as the fourth
            // argument, with null text replaced by an empty string.
            moodDto.type == 2 -> return Mood(
                "TYPE_CUSTOM_USER_STATUS", context.getString(R.string.status_variant_on_vacation),
                ContextCompat.getColor(context, R.color.status_vacation), moodDto.text ?: ""
            )
            moodDto.type == 3 -> return Mood(
                "TYPE_CUSTOM_USER_STATUS", context.getString(R.string.status_variant_on_a_business_trip),
                ContextCompat.getColor(context, R.color.status_business_trip), moodDto.text ?: ""
            )
            moodDto.type == 4 -> return Mood(
                "TYPE_CUSTOM_USER_STATUS", context.getString(R.string.status_variant_on_sick_leave),
                ContextCompat.getColor(context, R.color.status_sick_leave), moodDto.text ?: ""
            )
            moodDto.type == 5 -> return Mood(
                "TYPE_CUSTOM_USER_STATUS", context.getString(R.string.status_variant_day_off),
                ContextCompat.getColor(context, R.color.status_day_off), moodDto.text ?: ""
            )
            moodDto.type == 6 -> return Mood(
                "TYPE_CUSTOM_USER_STATUS", context.getString(R.string.status_variant_busy),
                ContextCompat.getColor(context, R.color.status_busy), moodDto.text ?: ""
            )
            // For type 1 the user's own text becomes the label, and the placeholder string is used
            // only when that text is null.
            moodDto.type == 1 -> return Mood(
                "TYPE_CUSTOM_USER_STATUS", moodDto.text ?: context.getString(R.string.status_variant_your_status),
                ContextCompat.getColor(context, R.color.status_custom), ""
            )
            // Type 0 while offline shows nothing; the else after it catches any type outside 0 to
            // 6 and type 0 with onlineStatus other than 0 or 1, null included, and shows the
            // online label in the default colour.
            moodDto.type == 0 && onlineStatus == 0 -> return null
            else -> return Mood(
                "TYPE_CUSTOM_USER_STATUS", context.getString(R.string.status_online),
                ResourcesCompat.getColor(context.resources, R.color.status_variant_default, null), moodDto.text ?: ""
            )
        }
    }
}
