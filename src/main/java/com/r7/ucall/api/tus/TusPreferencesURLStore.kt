/*
 * Persists tus upload URLs in SharedPreferences, keyed by upload fingerprint, so uploads can
 * resume later. Empty fingerprints are ignored throughout, and a stored value that no longer
 * parses as a URL is removed and reported as missing.
 */
package com.r7.ucall.api.tus

import android.content.SharedPreferences

import io.tus.java.client.TusURLStore

import java.net.MalformedURLException
import java.net.URL

class TusPreferencesURLStore(private val preferences: SharedPreferences) : TusURLStore {

    override fun get(fingerprint: String): URL? {
        if (fingerprint.isEmpty()) return null

        val urlString = preferences.getString(fingerprint, "")
        if (urlString.isNullOrEmpty()) return null

        return try {
            URL(urlString)
        } catch (e: MalformedURLException) {
            remove(fingerprint)
            null
        }
    }

    override fun set(fingerprint: String, url: URL) {
        if (fingerprint.isEmpty()) return
        preferences.edit().putString(fingerprint, url.toString()).apply()
    }

    override fun remove(fingerprint: String) {
        if (fingerprint.isEmpty()) return
        preferences.edit().remove(fingerprint).apply()
    }
}
