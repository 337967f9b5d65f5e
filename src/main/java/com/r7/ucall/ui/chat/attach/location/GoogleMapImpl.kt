/*
 * Wraps a Google MapView behind MapApi for showing or picking a location. Construction creates the
 * view and requests the map asynchronously, and until onMapReady stores the GoogleMap, every map
 * call does nothing through the nullable reference. With a preset latLng the map only shows that
 * point. Otherwise taps pick a point and the device position is fetched when permission and GPS
 * allow, and either way the result lands in pickedLocation.
 */
package com.r7.ucall.ui.chat.attach.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.r7.ucall.R
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

@SuppressLint("MissingPermission")
class GoogleMapImpl(private val context: Activity) : MapApi, OnMapReadyCallback {
    companion object{
        const val TAG = "[GoogleMapImpl]"
    }
    private var googleMap: GoogleMap? = null
    private val mapView = MapView(context)
    /**
     * The point to display. When it is non-null at onMapReady, the tap-to-pick listeners are not
     * installed.
     */
    override var latLng: Location? = null
    /**
     * The last point chosen by tap, long tap or own-location fetch. A non-null value also stops
     * processLocation from fetching again.
     */
    override var pickedLocation: Location? = null
    private val locationGateway = LocationGateway(FusedLocationClientImpl(context))
    private val disposables = CompositeDisposable()

    init {
        LogCS.i(TAG, "init")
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
        disposables.clear()
        mapView.onDestroy()
    }

    override fun animateToLocation(location: Location) {
        LogCS.i(TAG, "animateToLocation")
        val latLng = LatLng(location.latitude, location.longitude)
        // Zoom level 15 brings the camera close in on the point.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,15f))
    }

    override fun showMarker(location: Location) {
        LogCS.i(TAG, "showMarker")
        val latLng = LatLng(location.latitude, location.longitude)
        googleMap?.addMarker(MarkerOptions().position(latLng))
    }

    /**
     * The conditions stop at the first false one. The permission check, which can also show a
     * permission request, therefore runs only when no preset point exists.
     */
    override fun processLocation(context: Context) {
        if (latLng == null
            && checkLocationPermission()
            && pickedLocation == null
            && hasGPSDevice()
            && gpsProviderEnabled()
        ) {
            getMyLocation()
        }
    }

    override fun setMarkerSelectListeners() {
        // Returning true consumes the click, so the map's own camera move is skipped and
        // getMyLocation draws the marker and animates instead.
        googleMap?.setOnMyLocationButtonClickListener {
                LogCS.i(TAG, "setOnMyLocationButtonClickListener")
                googleMap?.clear()
                getMyLocation()
                true
        }
        // Tap and long tap behave the same way: the old marker is cleared and the touched point
        // becomes the picked location.
        googleMap?.setOnMapClickListener { latLng ->
            LogCS.i(TAG, "setOnMapClickListener")
            val location =
                Location(latLng.latitude, latLng.longitude)
            googleMap?.clear()
            showMarker(location)
            pickedLocation = location
        }
        googleMap?.setOnMapLongClickListener{ latLng->
            LogCS.i(TAG, "setOnMapLongClickListener")
            val location =
                Location(latLng.latitude, latLng.longitude)
            googleMap?.clear()
            showMarker(location)
            pickedLocation = location
        }
    }

    /**
     * Besides returning the answer, this switches the my-location layer on or off. When either
     * permission is missing, it requests both with request code 1 and returns false at once,
     * without waiting for the user's reply.
     */
    fun checkLocationPermission(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap?.isMyLocationEnabled = true
            return true
        }

        ActivityCompat.requestPermissions(
            context,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 1
        )
        googleMap?.isMyLocationEnabled = false
        return false
    }

    override fun getMyLocation() {
        // Each call adds a new one-shot subscription. On success the camera moves, a marker is
        // drawn and the point becomes pickedLocation.
        disposables.add(locationGateway.requestLastLocation().subscribeBy(onSuccess = {
            val location = Location(it.latitude, it.longitude)
            animateToLocation(location)
            showMarker(location)
            pickedLocation = location
        }))
    }

    private fun hasGPSDevice(): Boolean {
        // A missing system service, or one of another type, counts as having no GPS hardware.
        val manager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        val providers = manager.allProviders
        return providers.contains(LocationManager.GPS_PROVIDER)
    }

    private fun gpsProviderEnabled(): Boolean {
        val manager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * The GoogleMap is only available from here, so styling, the my-location button and the choice
     * between display mode and pick mode all happen now.
     */
    override fun onMapReady(map: GoogleMap) {
        LogCS.i(TAG, "onMapReady")
        this.googleMap = map
        if (ThemeHelper.getCurrentStateTheme() == ThemesEnum.DARK) {
            map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    R.raw.dark_map_style_google
                )
            )
        }
        map.uiSettings.isMyLocationButtonEnabled = true
        if (latLng != null) {
            checkLocationPermission()
            // The elvis fallback only satisfies nullability on the mutable property, since latLng
            // was checked just above.
            animateToLocation(latLng ?: Location(0.0, 0.0))
            showMarker(latLng ?: Location(0.0, 0.0))
        } else {
            setMarkerSelectListeners()
            processLocation(context)
        }
    }
}
