/*
 * Stores three cache-cleanup settings in a private SharedPreferences file. The auto-deletion
 * period and the size limit are saved as enum constant names and read back with defaults. The
 * last-cleaning time is saved as epoch milliseconds. Each call opens the same file itself, so the
 * object keeps no state and callers only pass a Context.
 */
package com.r7.ucall.utils.storage.settings

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.r7.ucall.utils.Const

object CacheSettings {
    private const val PREFS = "CACHE_PREFERENCES"

    private const val KEY_AUTO_DELETION_PERIOD = "DELETE_PERIOD"
    private const val KEY_CACHE_LIMIT = "CACHE_LIMIT"
    private const val KEY_CACHE_LAST_CLEANING = "CACHE_LAST_CLEANING"

    private fun getCachePrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /* ---------- autoCleanPeriod ---------- */

    fun getDeletePeriod(context: Context): Const.CacheSize.AutoDeletionPeriod {
        val prefs = getCachePrefs(context)
        val raw = prefs.getString(KEY_AUTO_DELETION_PERIOD, null)
        // A missing key gives null, and so does a stored name that matches no constant, because
        // runCatching swallows the exception from valueOf. Either way the result falls back to
        // NEVER instead of crashing.
        return raw?.let { runCatching { Const.CacheSize.AutoDeletionPeriod.valueOf(it) }.getOrNull() }
            ?: Const.CacheSize.AutoDeletionPeriod.NEVER
    }

    /**
     * Writes the constant's name, which the getter parses with valueOf. Renaming a constant makes
     * older stored values read back as the default.
     */
    fun setDeletePeriod(context: Context, v: Const.CacheSize.AutoDeletionPeriod) =
        getCachePrefs(context).edit { putString(KEY_AUTO_DELETION_PERIOD, v.name) }

    /* ---------- cacheLimit ---------- */

    fun getCacheLimit(context: Context): Const.CacheSize.CacheLimit {
        val prefs = getCachePrefs(context)
        val raw = prefs.getString(KEY_CACHE_LIMIT, null)
        // Same fallback as the period getter, here to UNLIMITED.
        return raw?.let { runCatching { Const.CacheSize.CacheLimit.valueOf(it) }.getOrNull() }
            ?: Const.CacheSize.CacheLimit.UNLIMITED
    }

    fun setCacheLimit(context: Context, v: Const.CacheSize.CacheLimit) =
        getCachePrefs(context).edit { putString(KEY_CACHE_LIMIT, v.name) }

    /* ---------- lastCleaning ---------- */

    fun getLastCleaning(context: Context) = getCachePrefs(context).getLong(KEY_CACHE_LAST_CLEANING, 0L)

    /**
     * Until this is first called, getLastCleaning returns 0L.
     */
    fun setLastCleaningCurrentTime(context: Context) =
        getCachePrefs(context).edit { putLong(KEY_CACHE_LAST_CLEANING, System.currentTimeMillis()) }

}
