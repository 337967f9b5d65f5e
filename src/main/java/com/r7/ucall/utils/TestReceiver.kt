/*
 * Starts ForegroundService when a user token is stored but the enterprise socket is not connected.
 * Without a token, it records a "Not authorized" exception to Crashlytics and starts nothing.
 */
package com.r7.ucall.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.login.LoginSettings

class TestReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!TextUtils.isEmpty(LoginSettings.GetUserToken())) {
            if (SocketManager.getInstance().isEnterpriseSocketConnect.not()) {
                val foregroundService = Intent(context, ForegroundService::class.java)
                // Android O and later need startForegroundService for a service started from the
                // background. Older versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context?.startForegroundService(foregroundService)
                } else {
                    context?.startService(foregroundService)
                }
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(Exception("Not authorized"))
        }
    }
}
