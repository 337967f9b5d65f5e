/*
 * Chooses per device between Huawei Mobile Services and Google services for push and maps. Both
 * factory methods ask checkServiceHuawei and return the Huawei or the Google implementation to
 * match. For push, it also turns on automatic messaging initialization for the chosen side only.
 */
package com.r7.ucall

import android.app.Activity
import android.content.Context
import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.push.HmsMessaging
import com.r7.ucall.location.HuaweiMapImpl
import com.r7.ucall.notification.GoogleServicesImpl
import com.r7.ucall.notification.HuaweiServicesImpl
import com.r7.ucall.notification.MobileServicesProviderApi
import com.r7.ucall.notification.PushServicesApi
import com.r7.ucall.ui.chat.attach.location.GoogleMapImpl
import com.r7.ucall.ui.chat.attach.location.MapApi
import java.util.Locale

class MobileServicesProviderImpl : MobileServicesProviderApi {
    override fun createPushServices(context: Context): PushServicesApi {
        return if (checkServiceHuawei(context)) {
            // Turning auto-init off on the other side keeps the unused messaging service from
            // starting by itself.
            HmsMessaging.getInstance(context).isAutoInitEnabled = true
            FirebaseMessaging.getInstance().isAutoInitEnabled = false
            HuaweiServicesImpl()
        } else {
            HmsMessaging.getInstance(context).isAutoInitEnabled = false
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            GoogleServicesImpl()
        }
    }

    /**
     * The context is cast to Activity on both branches, so any other Context makes the cast throw
     * ClassCastException. The Huawei branch initializes MapsInitializer and sets its key before
     * creating the map.
     */
    override fun createMapServices(context: Context): MapApi {
        return if (checkServiceHuawei(context)) {
            MapsInitializer.initialize(context)
            MapsInitializer.setApiKey("YOUR_HMS_MAPS_API_KEY")
            HuaweiMapImpl(context as Activity)
        } else {
            GoogleMapImpl(context as Activity)
        }
    }

    /**
     * On a Huawei device, Huawei is chosen if its services exist or Google's are missing;
     * elsewhere, only if Huawei services exist and Google's do not. For example, a device with
     * neither returns true when its maker is Huawei and false otherwise.
     */
    private fun checkServiceHuawei(context: Context): Boolean {
        val isManufacturerHuawei = Build.MANUFACTURER.lowercase(Locale.ROOT) == "huawei"

        val hasHuaweiServices = HuaweiServicesImpl.instance.hasServices(context)
        val hasGoogleServices = GoogleServicesImpl.instance.hasServices(context)

        return if (isManufacturerHuawei) {
            hasHuaweiServices || !hasGoogleServices
        } else {
            hasHuaweiServices && !hasGoogleServices
        }
    }
}
