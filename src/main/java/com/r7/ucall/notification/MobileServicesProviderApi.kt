/*
 * Factory contract that, given a Context, creates the push services and the map services.
 */
package com.r7.ucall.notification

import android.content.Context
import com.r7.ucall.ui.chat.attach.location.MapApi

interface MobileServicesProviderApi {

    fun createPushServices(context: Context): PushServicesApi

    fun createMapServices(context: Context): MapApi

}
