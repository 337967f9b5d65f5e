/*
 * Picks the presence text shown for a user or a call-history entry: in-call status first, then
 * online when the flag is 1, otherwise a last-seen date formatted by Utils.
 */
package com.r7.ucall.ui.home.settings.mood_status

import android.content.Context
import com.r7.ucall.R
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import com.r7.ucall.utils.Utils

class GetStatusTextUseCase(private val context: Context) {

    fun execute(userModel: UserModel): String {
        // The in-call check wins even when the user is also online.
        return if (userModel.shouldShowInCallStatus()) {
            context.getString(R.string.status_in_call)
        } else {
            if (userModel.onlineStatus == 1) {
                context.getString(R.string.moment_online)
            } else {
                Utils.getDateForLastSeen(userModel.lastSeen, context.resources)
            }
        }
    }

    fun execute(userModel: CallsHistoryUserElement): String {
        return if (userModel.shouldShowInCallStatus()) {
            context.getString(R.string.status_in_call)
        } else {
            if (userModel.OnlineStatus == 1) {
                context.getString(R.string.moment_online)
            } else {
                // A missing lastSeen is passed on as 0L instead of null.
                Utils.getDateForLastSeen(userModel.lastSeen ?: 0L, context.resources)
            }
        }
    }

}
