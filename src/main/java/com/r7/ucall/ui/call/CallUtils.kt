/*
 * Decides whether to show a tariff-limit rate dialog before a call and, when the user confirms,
 * starts an audio call. showConferenceRateDialog picks a message from the target (phone number,
 * user or room), the limits in ConferenceRateModel and a stored don't-show-again preference. It
 * then shows ConferenceRateDialog, whose confirm callback runs onCallClicked. onCallClicked hands
 * the same target to ConferenceUtils.processCall. callNotEnded and isCallRequesting classify a
 * call history entry by its numeric status.
 */
package com.r7.ucall.ui.call

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.calls_history_models.LastHistoryConference
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.getFormattedTimeForRate
import com.r7.ucall.utils.permissions.PermissionChecker
import com.r7.ucall.widget.ConferenceRateDialog

/**
 * Returns true only when the dialog was shown. Every false return means nothing was shown, and the
 * caller must start the call itself if it wants one.
 */
fun showConferenceRateDialog(
    roomModel: RoomModel?,
    userModel: UserModel?,
    digitsPhone: String? = null,
    conferenceRateModel: ConferenceRateModel?,
    childFragmentManager: FragmentManager,
    activity: Activity?
): Boolean {
    // A missing model and a missing limit both become 0, which the branches below treat as no
    // limit.
    val maxConferenceDuration = conferenceRateModel?.maxConferenceDuration ?: 0
    val maxConferenceParticipants = conferenceRateModel?.maxConferenceParticipants ?: 0

    val isR7Text = "r7".contains("r7", true)

    val messageText: String
    val isDuration: Boolean
    val isExternal: Boolean

    // A phone number is checked before room and user and does not consult the don't-show-again
    // preference; it sets isExternal and clears isDuration.
    if (digitsPhone != null) {

        messageText =
            if (ApplicationSettings.GetSystemFeatureExternalTelephonyEnable()) {
                if (!isR7Text) return false
                // With a null activity the message falls back to an empty string, and the dialog
                // is still shown.
                activity?.resources?.getString(R.string.buy_paid_version_to_call_landline_or_mobile_numbers)
                    ?: ""
            } else {
                activity?.resources?.getString(R.string.buy_paid_version_to_call_landline_or_mobile_numbers)
                    ?: ""
            }

        isDuration = false
        isExternal = true

    } else {
        when {
            // The user branch needs a nonzero duration. A user with duration 0 and a null room
            // falls to else and returns false, while the same user with a room goes on to the room
            // branch.
            userModel != null && maxConferenceDuration != 0 -> {
                messageText =
                    if (MainApp.enterpriseSharedPreferences.getCustomBoolean("dont_show_again_conference_rate_info")) {
                        return false
                    } else {
                        activity?.resources?.getString(
                            R.string.your_tariff_max_duration,
                            getFormattedTimeForRate(
                                maxConferenceDuration,
                                activity.resources
                            )
                        ) ?: ""
                    }
                isDuration = true
                isExternal = false
            }

            roomModel != null -> {
                when {
                    // The preference is checked first, so it suppresses the dialog whatever the
                    // limits are.
                    MainApp.enterpriseSharedPreferences.getCustomBoolean("dont_show_again_conference_rate_info") -> {
                        return false
                    }

                    // Example: participants 10 and duration 30 pick the combined message, with the
                    // duration formatted by getFormattedTimeForRate. With participants 0 the next
                    // branch shows the duration only, and with both 0 nothing is shown.
                    maxConferenceDuration != 0 && maxConferenceParticipants != 0 -> {
                        messageText = activity?.resources?.getString(
                            R.string.your_tariff_max_duration_and_participants,
                            maxConferenceParticipants.toString(),
                            getFormattedTimeForRate(maxConferenceDuration, activity.resources)
                        )
                            ?: ""
                        isDuration = true
                        isExternal = false
                    }

                    maxConferenceDuration != 0 -> {
                        messageText = activity?.resources?.getString(
                            R.string.your_tariff_max_duration,
                            getFormattedTimeForRate(maxConferenceDuration, activity.resources)
                        )
                            ?: ""
                        isDuration = true
                        isExternal = false
                    }

                    maxConferenceParticipants != 0 -> {
                        messageText = activity?.resources?.getString(
                            R.string.your_tariff_max_participants,
                            maxConferenceParticipants.toString()
                        )
                            ?: ""
                        isDuration = true
                        isExternal = false
                    }

                    else -> {
                        return false
                    }
                }
            }

            else -> return false
        }
    }

    // The callback reuses the original arguments but passes no PermissionChecker, so onCallClicked
    // receives its default null.
    ConferenceRateDialog.newInstance(messageText, isDuration, isR7Text, isExternal,
        {
            onCallClicked(roomModel, userModel, digitsPhone, activity)
        }).show(childFragmentManager, null)
    return true
}

/**
 * Starts an audio call for the first non-null target in the order room, user, phone number; a null
 * activity or all-null targets does nothing.
 */
fun onCallClicked(
    roomModel: RoomModel?,
    userModel: UserModel?,
    digitsPhone: String? = null,
    activity: Activity?,
    permissionChecker: PermissionChecker? = null
) {
    when {
        roomModel != null -> {
            activity?.let {
                ConferenceUtils(it).processCall(
                    it,
                    ConferenceUtils.ConferenceInputType.Audio,
                    roomModel,
                    null,
                    false,
                    null,
                    permissionChecker
                )
            }
        }

        userModel != null -> {
            activity?.let {
                ConferenceUtils(it).processCall(
                    it,
                    ConferenceUtils.ConferenceInputType.Audio,
                    userModel,
                    null,
                    false,
                    null,
                    permissionChecker
                )
            }
        }

        digitsPhone != null -> {
            activity?.let {
                ConferenceUtils(it).processCall(
                    it,
                    ConferenceUtils.ConferenceInputType.Audio,
                    null,
                    digitsPhone,
                    false,
                    null,
                    permissionChecker
                )
            }
        }
    }
}

fun callNotEnded(conference: LastHistoryConference?): Boolean {
    // Statuses 1–3 and 5–6 count as not ended; 4, any other value and a null conference give
    // false.
    return (conference?.status in 1..3) || (conference?.status in 5..6)
}

fun isCallRequesting(conference: LastHistoryConference?): Boolean {
    return conference?.status in 1..3
}
