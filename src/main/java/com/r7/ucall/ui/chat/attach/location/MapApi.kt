/*
 * Contract for a map provider: view creation, marker and location actions, the preset latLng and
 * the user's pickedLocation, and lifecycle calls passed on from the host activity.
 */
package com.r7.ucall.ui.chat.attach.location

import android.content.Context
import android.view.View

interface MapApi {

    var latLng : Location?
    var pickedLocation : Location?

    fun createMapView(context: Context): View
    fun setMarkerSelectListeners()
    fun getMyLocation()
    fun processLocation(context: Context)
    fun showMarker(location: Location)
    fun animateToLocation(location: Location)

    fun onCreate()
    fun onResume()
    fun onPause()
    fun onDestroy()
}
