/*
 * Supplies a fixed client label and a device identifier read from the system's ANDROID_ID secure
 * setting.
 */
package com.r7.ucall.utils

import android.provider.Settings
import com.r7.ucall.MainApp

object MessageAttributes {

    val client = "Android"

    private var fieldUuid: String = ""

    fun getUuid(): String {
        // An empty field means not yet loaded, so an empty lookup result is fetched again on the
        // next call.
        if(fieldUuid == "") {
            fieldUuid = generateUuid()
        }
        return fieldUuid
    }
    private  fun generateUuid(): String {
        return Settings.Secure.getString( MainApp.appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
