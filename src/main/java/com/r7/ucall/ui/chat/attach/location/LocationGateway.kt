/*
 * Returns the device location as a Single: the last known fix first, or a new request if that
 * fails.
 */
package com.r7.ucall.ui.chat.attach.location

import io.reactivex.Single

// Работа с координатами
class LocationGateway(private val fusedLocationClient: FusedLocationClient) {

    fun requestLastLocation(): Single<Location> {
        return fusedLocationClient.getLastLocation().onErrorResumeNext(
            fusedLocationClient.requestLastLocation()
        )
    }

}
