package com.r7.ucall.chat

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.answer
import com.r7.ucall.chat.Chat.attach
import com.r7.ucall.chat.Chat.layOut
import com.r7.ucall.chat.Chat.message
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.adapter.GeoMessageHolder
import com.r7.ucall.ui.chat.attach.location.LocationActivityNew
import com.r7.ucall.widget.RoundishMapView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.util.Locale

/**
 * The chat's attach menu: the device's location sent as a map. A class of its own, so a JVM of its
 * own: the map row's osmdroid view is still detaching when the test ends.
 */
@RunWith(AppTestRunner::class)
class LocationTest : ChatScreenTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var chat: ChatActivity

    @Before
    fun openChat() {
        chat = openChatWith("bob")
    }

    /** The location screen, opened from the attach menu, with the device's fix picked. */
    private fun pickTheDevicesLocation(): Pair<Intent, LocationActivityNew> {
        // A Huawei phone without Google's services: the map and the fix come from Huawei's.
        ShadowBuild.setManufacturer("HUAWEI")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        attach(chat, R.id.cl_map)
        val request = shadowOf(chat).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(LocationActivityNew::class.java, request).setup().get()
        shadowOf(picker.mainLooper).idle()   // the map is ready; the phone knows no fix yet, so it asks the GPS for one
        shadowOf(picker.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 59.9386
            longitude = 30.3141
            time = System.currentTimeMillis()
        })
        shadowOf(picker.mainLooper).idle()   // the fix is picked
        return request to picker
    }

    @Test
    fun sendsTheDevicesLocation() {
        val (request, picker) = pickTheDevicesLocation()
        // The device's geocoder knows the point's address.
        val geocoder = LocationActivityNew::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(picker) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, "Palace Square, 2") }))
        picker.findViewById<View>(R.id.ib_send).performClick()
        answer(chat, request, picker)

        val sent = message(bobRoom, 3).getAsJsonObject("location")
        assertEquals(59.9386, sent.get("lat").asDouble, 1e-6)
        assertEquals(30.3141, sent.get("lng").asDouble, 1e-6)
        val list = chat.binding.rvMessages
        TestServer.waitUntil {   // the chat shows one map row, centred on the point
            layOut(list)
            val maps = (0 until list.childCount).map { list.getChildAt(it) }
                .filter { list.getChildViewHolder(it) is GeoMessageHolder }
                .map { it.findViewById<RoundishMapView>(R.id.mapview).mapCenter.latitude }
            maps.size == 1 && maps[0] in 59.9385..59.9387
        }
    }

    @Test
    fun sendsAPointThatHasNoAddress() {
        val (request, picker) = pickTheDevicesLocation()
        // The device's geocoder knows no address for the point.
        picker.findViewById<View>(R.id.ib_send).performClick()
        answer(chat, request, picker)

        val sent = message(bobRoom, 3)
        assertEquals(59.9386, sent.getAsJsonObject("location").get("lat").asDouble, 1e-6)
        assertEquals(30.3141, sent.getAsJsonObject("location").get("lng").asDouble, 1e-6)
        // The sent row gives way to the server's copy within this test: its map detaches here.
        Chat.merged(chat, bobRoom, sent)
        val list = chat.binding.rvMessages
        TestServer.waitUntil {
            layOut(list)
            (0 until list.childCount).count { list.getChildViewHolder(list.getChildAt(it)) is GeoMessageHolder } == 1 &&
                list.itemAnimator?.isRunning != true
        }
    }
}
