/*
 * Puts a Huawei MapView behind MapApi so the user can pick a location, either by tapping the map
 * or from the device's own position. The constructor creates the view and asks for the map
 * asynchronously. onMapReady then stores the map and applies the dark style. It either shows a
 * preset latLng or installs tap listeners and tries to fetch the device location. Each tap or fix
 * replaces the marker and is exposed through pickedLocation. The lifecycle methods forward to the
 * MapView, and onDestroy also cancels any pending location subscription.
 */
package com.r7.ucall.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.MapStyleOptions
import com.huawei.hms.maps.model.MarkerOptions
import com.r7.ucall.R
import com.r7.ucall.ui.chat.attach.location.Location
import com.r7.ucall.ui.chat.attach.location.LocationGateway
import com.r7.ucall.ui.chat.attach.location.MapApi
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class HuaweiMapImpl(private val context: Activity) : MapApi , OnMapReadyCallback {
    companion object {
        const val TAG = "[HuaweiMapImpl]"
    }

    /**
     * Null until onMapReady runs. Every use goes through ?., so map calls made earlier do nothing.
     */
    private var huaweiMap: HuaweiMap? = null
    private val mapView = MapView(context)
    /**
     * getMyLocation reads fixes through this gateway, which wraps a FusedLocationClientImpl built
     * on this Activity.
     */
    private val locationGateway = LocationGateway(FusedLocationClientImpl(context))
    /**
     * Holds the in-flight location subscription so that a new request or onDestroy can dispose it.
     */
    private var locationDisposable: Disposable? = null

    /**
     * When this is set before the map is ready, onMapReady shows it instead of installing pick
     * listeners.
     */
    override var latLng : Location? = null
    override var pickedLocation :Location? = null

    init {
        LogCS.i(TAG, "init")
        // The view is created before getMapAsync, so the map can be delivered to onMapReady.
        mapView.onCreate(Bundle())
        mapView.getMapAsync(this)
    }

    override fun createMapView(context: Context): View {
        return mapView
    }

    override fun onCreate() {
        mapView.onCreate(null)
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onDestroy() {
        locationDisposable?.dispose()
        locationDisposable = null
        mapView.onDestroy()
    }

    override fun animateToLocation(location: Location) {
        LogCS.i(TAG, "animateToLocation")
        val lng = LatLng(location.latitude, location.longitude)
        // The camera always zooms to level 15, whatever the current zoom.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(lng, 15F)
        huaweiMap?.animateCamera(cameraUpdate)
    }

    override fun showMarker(location: Location) {
        LogCS.i(TAG, "showMarker")
        val lng = LatLng(location.latitude, location.longitude)
        val markerOption = MarkerOptions()
            .position(lng)
        // Adds a marker without removing old ones. Callers that replace a marker call clear first.
        huaweiMap?.addMarker(markerOption)
    }

    override fun processLocation(context: Context) {
        // Fetches only when nothing is preset or picked yet. The permission check may open a
        // prompt and return false, so fetching waits for a later call.
        if (latLng == null && checkLocationPermission() && pickedLocation == null) {
            //check gps device and state
            if (hasGPSDevice() && gpsProviderEnabled()) {
                //get location
                getMyLocation()
            }
        }
    }


    override fun setMarkerSelectListeners() {

        huaweiMap?.setOnMyLocationButtonClickListener {
            LogCS.i(TAG, "setOnMyLocationButtonClickListener")
            // Clears the old marker before the new fix adds one. Returning true marks the click as
            // handled.
            huaweiMap?.clear()
            getMyLocation()
            true
        }

        // A tap and a long press behave the same way: they replace the marker and store the point
        // as the pick.
        huaweiMap?.setOnMapClickListener { lng ->
            LogCS.i(TAG, "setOnMapClickListener")
            val location = Location(lng.latitude, lng.longitude)
            huaweiMap?.clear()
            showMarker(location)
            pickedLocation = location

        }
        huaweiMap?.setOnMapLongClickListener { lng ->
            LogCS.i(TAG, "setOnMapLongClickListener")
            val location = Location(lng.latitude,lng.longitude)
            huaweiMap?.clear()
            showMarker(location)
            pickedLocation = location

        }
    }

     /**
      * Both fine and coarse permission are required. When granted, the my-location layer is
      * enabled. Otherwise both are requested, the layer is disabled, and false is returned at once
      * without waiting for the user's answer.
      */
     fun checkLocationPermission(): Boolean {

        return if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            huaweiMap?.setMyLocationEnabled(true)
            true
        } else {
            ActivityCompat.requestPermissions(
                context,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                1
            )
            huaweiMap?.setMyLocationEnabled(false)
            false
        }

    }

    override fun getMyLocation() {
        // Disposing the previous request first means only the latest fix places a marker.
        locationDisposable?.dispose()
        // The fix centres the camera, adds a marker and becomes the picked location.
        locationDisposable = locationGateway.requestLastLocation().subscribeBy { it ->
            LogCS.i(TAG, "latitude = ${it.latitude} longitude = ${it.longitude}")
            val location = Location(it.latitude, it.longitude)
            animateToLocation(location)
            showMarker(location)
            pickedLocation = location
        }
    }


    private fun hasGPSDevice(): Boolean {
        // If no LocationManager is available, the device counts as having no GPS.
        val mgr = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        val providers: List<String> = mgr.allProviders
        return providers.contains(LocationManager.GPS_PROVIDER)
    }

    private fun gpsProviderEnabled(): Boolean {
        val mgr = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }


    override fun onMapReady(huaweiMap: HuaweiMap?) {
        LogCS.i(TAG, "onMapReady")

        this.huaweiMap = huaweiMap

        if (huaweiMap != null) {
            // The custom style is loaded only for the DARK theme, and the default style is kept
            // otherwise.
            if (ThemeHelper.getCurrentStateTheme() == ThemesEnum.DARK) {
                huaweiMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.dark_map_style_huawei)
                )
            }


            huaweiMap.uiSettings.isMyLocationButtonEnabled = true

            // A preset location is shown read-only, because the pick listeners are not installed
            // in this branch.
            if (latLng!=null){
                checkLocationPermission()
                animateToLocation(latLng?:Location(0.0,0.0))
                showMarker(latLng?:Location(0.0,0.0))

            }else{
                setMarkerSelectListeners()
                processLocation(context)
            }
        }

    }
}
