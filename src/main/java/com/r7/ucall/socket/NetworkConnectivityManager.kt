package com.r7.ucall.socket

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.r7.ucall.MainApp
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus

/**
 * Receives the system's connectivity broadcasts (the app registers it while it runs) and tells
 * the app when the device goes online or offline, through a NetworkConnectivityChanged event.
 */
class NetworkConnectivityManager : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val online = isOnline(context)
        LogCS.d(TAG, "onReceive(). online: $online")
        RxBus.getInstance().send(NetworkConnectivityChanged(online))
    }

    companion object {
        private const val TAG = "[NetworkConnectivityManager]"

        /**
         * Whether the device has a network connection that reaches the internet now.
         */
        @JvmStatic
        fun IsInternetActive(): Boolean = isOnline(MainApp.appContext)

        @Suppress("DEPRECATION")
        private fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
