/*
 * Keeps the app's missed-call flag in step with the server. updateMissedCall sends a
 * history-detail request for one call, and when it completes it triggers refreshTotalMissedCount.
 * That refresh fetches the calls history and turns its totalMissedCount into a boolean
 * CallMissedEvent on RxBus. Both requests run on the IO scheduler, are never disposed, and only
 * print their errors. The API client is resolved lazily from the Kodein container found through
 * MainApp.appContext, so that context must exist before first use.
 */
package com.r7.ucall.utils

import android.annotation.SuppressLint
import com.r7.ucall.MainApp
import com.r7.ucall.api.retrofit.CallsHistoryApiInterface
import com.r7.ucall.models.events.CallMissedEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import io.reactivex.schedulers.Schedulers
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.android.closestKodein

object MissedCallsUtils : KodeinAware {

    override val kodein: Kodein by closestKodein(MainApp.appContext)

    private val callsApiInterface: CallsHistoryApiInterface by Instance(TT(object : TypeReference<CallsHistoryApiInterface>() {}))

    @SuppressLint("CheckResult")
    fun updateMissedCall(callId: String, roomType: Int = -1) {
        val call = callsApiInterface.getCallsHistoryDetail(
            LoginSettings.GetUserToken(),
            getConferenceParameter(callId, roomType),
            "0",
            "new"
        )
        call.subscribeOn(Schedulers.io())
            .subscribe(
            {
                refreshTotalMissedCount()
            },
            {
                it.printStackTrace()
            }
        )
    }

    @SuppressLint("CheckResult")
    fun refreshTotalMissedCount() {
        val call = callsApiInterface.getCallsHistory(LoginSettings.GetUserToken(), 1, 1)
        call.subscribeOn(Schedulers.io())
            .subscribe(
            { response ->
                if(response.isSuccessful) {
                    val callsHistory = response.body()


                    // A missing body, data or count is treated as zero, which sends a false event.
                    saveTotalMissedCount(callsHistory?.data?.totalMissedCount?:0)
                }
            },
            {
                it.printStackTrace()
            }
        )
    }

    fun saveTotalMissedCount(totalMissed: Int) {
        val thereMissedCalls: Boolean = totalMissed > 0
        RxBus.getInstance().send(CallMissedEvent(thereMissedCalls))
    }

    private fun getConferenceParameter(callId: String, roomType: Int): String {
        // Room type 3 gives "3-<callId>"; any other value, including the default -1, gives
        // "1-<current user id>-<callId>", so callId "c9" for user "u1" becomes "1-u1-c9".
        return if(roomType == 3) {
            "3-$callId"
        }else {
            "1-" + UserSingleton.getInstance().user._id + "-" + callId
        }
    }
}
