/*
 * Push provider contract: two suspending token lookups, a service-type label and a per-Context
 * availability check.
 */
package com.r7.ucall.notification

import android.content.Context

interface PushServicesApi {

    suspend fun getToken(context: Context): String

    suspend fun getApplicationServiceToken(context: Context): String

    fun getTypeService(): String

    fun hasServices(
        context: Context,
    ): Boolean
}
