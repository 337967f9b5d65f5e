/*
 * Turns the Huawei fused location provider's task and callback APIs into RxJava Singles that emit
 * the app's Location built from latitude and longitude. getLastLocation reads the provider's last
 * known fix, and requestLastLocation asks for one fresh high-accuracy update. Both check
 * isDisposed before emitting, so a result that arrives after the subscriber has gone is dropped.
 */
package com.r7.ucall.location

import android.content.Context
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.r7.ucall.ui.chat.attach.location.FusedLocationClient
import com.r7.ucall.ui.chat.attach.location.Location
import io.reactivex.Single

class FusedLocationClientImpl(context: Context) : FusedLocationClient {

    /**
     * Created once per instance from the given context and shared by both methods.
     */
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    override fun getLastLocation(): Single<Location> {
        return Single.create { singleEmitter ->
            fusedLocationClient.lastLocation
                .addOnFailureListener { e ->
                    if (singleEmitter.isDisposed) return@addOnFailureListener
                    singleEmitter.onError(e)
                }.addOnSuccessListener { location: android.location.Location? ->
                    if (singleEmitter.isDisposed) return@addOnSuccessListener
                    // A successful task can still carry a null location, which is reported as an
                    // error with no message rather than emitted.
                    if (location == null) {
                        singleEmitter.onError(Exception())
                        return@addOnSuccessListener
                    }
                    singleEmitter.onSuccess(Location(location.latitude, location.longitude))
                }

        }
    }

    override fun requestLastLocation(): Single<Location> {
        // The request asks for high accuracy with a 5000 ms interval and a 5.5 m smallest
        // displacement. It is limited to one update, so the callback fires once and completes the
        // Single.
        return Single.create { singleEmitter ->

            val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000)
                .setSmallestDisplacement(5.5f)
                .setNumUpdates(1)

            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    if (singleEmitter.isDisposed) return
                    // With one update requested, lastLocation is the single fix delivered.
                    val location = result.lastLocation
                    singleEmitter.onSuccess(Location(location.latitude, location.longitude))
                }
            }

            fusedLocationClient.requestLocationUpdates(request, callback, null)

            // Removing the callback on dispose stops a pending request when the subscriber leaves
            // before any fix arrives.
            singleEmitter.setCancellable {
                fusedLocationClient.removeLocationUpdates(callback)
            }
        }
    }
}
