/*
 * Adapts the Play services fused location provider to Rx Singles that emit the app's Location with
 * latitude and longitude. One method reads the cached last known fix. The other asks for one fresh
 * high-accuracy update and stops listening once the subscriber disposes.
 */
package com.r7.ucall.ui.chat.attach.location

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.Single

class FusedLocationClientImpl(context: Context) : FusedLocationClient {

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    override fun getLastLocation(): Single<Location> {
        return Single.create<Location> { singleEmitter ->
            fusedLocationClient.lastLocation.addOnFailureListener { exception ->
                if (singleEmitter.isDisposed) return@addOnFailureListener
                singleEmitter.onError(exception)
            }.addOnSuccessListener { result ->
                if (singleEmitter.isDisposed)
                    return@addOnSuccessListener
                // A provider with no cached fix succeeds with null, so that case becomes an error
                // and this Single never emits a null location.
                if (result == null) {
                    singleEmitter.onError(Exception())
                } else {
                    singleEmitter.onSuccess(Location(result.latitude, result.longitude))
                }
            }
        }
    }

    override fun requestLastLocation(): Single<Location> {
        // The request asks for a single high-accuracy update, so the callback is expected once and
        // the Single succeeds on the first fix.
        return Single.create<Location> { singleEmitter ->
            val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000L)
                .setSmallestDisplacement(5.5f)
                .setNumUpdates(1)
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    if (singleEmitter.isDisposed)
                        return

                    // If the result carries no last location, the fix is reported as 0.0, 0.0.
                    singleEmitter.onSuccess(
                        Location(
                            result.lastLocation?.latitude ?: 0.0,
                            result.lastLocation?.longitude ?: 0.0
                        )
                    )
                }
            }
            fusedLocationClient.requestLocationUpdates(
                request,
                locationCallback,
                null
            )
            // Disposing the subscription unregisters the callback, so a pending request does not
            // keep delivering updates.
            singleEmitter.setCancellable {
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
        }
    }
}
