/*
 * Looks up string values in a properties file bundled with the app's assets; the server and
 * organization getters only pass fixed keys to the generic lookup.
 */
package com.r7.ucall.utils

import android.content.Context

import java.util.Properties

object AppProperties {
    const val PROPERTIES_FILE_NAME = "appdefault.properties"

    fun getProperty(key: String, context : Context): String? {
        // The file is reparsed on each call, and any failure, such as a missing asset, gives null.
        return try {
            val properties = Properties()
            val assetManager = context.assets
            assetManager.open(PROPERTIES_FILE_NAME).use { inputStream ->
                properties.load(inputStream)
            }
            properties.getProperty(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getServer(context: Context): String? {
        return getProperty("propertyServer", context)
    }

    fun getOrganization(context: Context): String? {
        return getProperty("propertyOrganization", context)
    }

}
