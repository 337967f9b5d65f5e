/*
 * Stores a three-state microphone setting in private shared preferences: true, false, or no value,
 * where a missing key means nothing was chosen. Writing null removes the key, so a later read
 * returns null again.
 */
package com.r7.ucall.ui.call.call.call_preferences

import android.content.Context
import android.content.SharedPreferences

class MicrophonePreferences(
    context: Context,
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun isAudioEnabled(): Boolean? {
        return if (prefs.contains(AUDIO_ENABLED_KEY)) {
            // The false default is never used, because contains() has already confirmed that the
            // key exists.
            prefs.getBoolean(AUDIO_ENABLED_KEY, false)
        } else {
            null
        }
    }

    fun setAudioEnabled(value: Boolean?) {
        if (value == null) {
            clear()
        } else {
            prefs.edit().putBoolean(AUDIO_ENABLED_KEY, value).apply()
        }
    }

    private fun clear() {
        prefs.edit().remove(AUDIO_ENABLED_KEY).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "microphone_prefs"
        private const val AUDIO_ENABLED_KEY = "audio_enabled"
    }
}
