/*
 * Event reporting whether the device is now online, as one boolean.
 */
package com.r7.ucall.models.events

data class NetworkConnectivityChanged(val isOnline: Boolean)
