/*
 * Contract for getting the device location as an Rx Single.
 */
package com.r7.ucall.ui.chat.attach.location

import io.reactivex.Single

interface FusedLocationClient {
    fun getLastLocation(): Single<Location>
    fun requestLastLocation(): Single<Location>
}
