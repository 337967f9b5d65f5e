package com.r7.ucall.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.r7.ucall.MainApp
import com.r7.ucall.models.StickerCategory
import com.r7.ucall.models.UserModel
import com.r7.ucall.ui.login.LoginSettings
import java.util.Locale

/**
 * The application's own key-value store ("enterprise" preferences): the signed-in user's profile,
 * the server's feature flags (SUPPORT_*), badges, push token, language and the settings classes'
 * values (LoginSettings, ApplicationSettings). Every write is applied at once (asynchronously),
 * except setCustomBooleanCommit.
 */
class Preferences(context: Context?) {

    companion object {
        const val PREFERENCES_NAME = "enterprise_preferences"

        private const val LANGUAGE = "LANGUAGE"
        private const val REGION = "REGION"
        private const val PUSH_TOKEN = "PUSH_TOKEN"
        private const val PUSH_TOKEN_CHANGED = "PUSH_TOKEN_CHANGED"
        private const val PRIVATE_UUID = "PRIVATE_UUID"
        private const val PASSCODE_ENABLED = "PASSCODE_ENABLED"
        private const val PASSCODE = "PASSCODE"
        private const val STICKERS_LIKE = "STICKERS_LIKE"

        // The signed-in user's profile, as UserSingleton reads it back
        private const val USER_ID = "_idUSER"
        private const val USER_NAME = "nameUSER"
        private const val USER_USERID = "user_idUSER"
        private const val USER_CREATED = "createdUSER"
        private const val USER_POSITION = "user_position"
        private const val USER_PROVIDER = "PROVIDER"
        private const val USER_COMPANY_NAME = "company_name"
        private const val USER_ORGANIZATION_NAME = "ORGANIZATION_NAME"
        private const val USER_DESCRIPTION = "descriptionUSER"
        private const val USER_TYPE = "typeUSER"
        private const val USER_PHONE_NUMBER = "PHONE_NUMBER"
        private const val USER_DISTURB = "disturb"
        private const val USER_EXTENSION_NUMBER = "EXTENSION_NUMBER"
        private const val USER_ORGANIZATION_ID = "organizationId"
        private const val USER_COLOR = "COLOR"
        private const val USER_SHOW_CALL_STATUS = "SHOW_CALL_STATUS"
        private const val USER_MUTED = "muted"
        private const val USER_THUMBNAIL = "thumbnailUSER"
        private const val USER_PICTURE = "pictureUSER"
        private const val USER_ATTRIBUTES = "attributes"
        private const val USER_SIP = "sip"
        private const val USER_MANAGER = "manager"
        private const val USER_MOOD = "MOOD"
        private const val USER_IN_CALL = "IN_CALL"
        private const val USER_ONLINE_STATUS = "ONLINE_STATUS"

        private val USER_KEYS = listOf(
            USER_ID, USER_NAME, USER_USERID, USER_CREATED, USER_POSITION, USER_PROVIDER,
            USER_COMPANY_NAME, USER_ORGANIZATION_NAME, USER_DESCRIPTION, USER_TYPE,
            USER_PHONE_NUMBER, USER_DISTURB, USER_EXTENSION_NUMBER, USER_ORGANIZATION_ID,
            USER_COLOR, USER_SHOW_CALL_STATUS, USER_MUTED, USER_THUMBNAIL, USER_PICTURE,
            USER_ATTRIBUTES, USER_SIP, USER_MANAGER, USER_MOOD, USER_IN_CALL, USER_ONLINE_STATUS
        )
    }

    private val sharedPreferences: SharedPreferences =
        (context ?: MainApp.appContext).let { it.applicationContext ?: it }
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    fun hasPreferences(key: String): Boolean = sharedPreferences.contains(key)

    fun removePreference(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    fun getCustomBoolean(key: String): Boolean = sharedPreferences.getBoolean(key, false)

    fun setCustomBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Written synchronously, for a value that a process started right after must already see.
     */
    fun setCustomBooleanCommit(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).commit()
    }

    fun getCustomString(key: String): String = sharedPreferences.getString(key, null) ?: ""

    fun setCustomString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getCustomStringSet(key: String): Set<String>? = sharedPreferences.getStringSet(key, null)

    fun getCustomInt(key: String): Int = sharedPreferences.getInt(key, 0)

    fun setCustomInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getCustomLong(key: String): Long = sharedPreferences.getLong(key, 0L)

    fun setCustomLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    // Language

    /** The chosen language code; the device's language until one is chosen. */
    val language: String
        get() = sharedPreferences.getString(LANGUAGE, null) ?: Locale.getDefault().language

    /** The chosen region (country) code; "" for a language-only choice. */
    val region: String
        get() = sharedPreferences.getString(REGION, null) ?: ""

    fun updateLanguage(language: String, region: String = "") {
        sharedPreferences.edit()
            .putString(LANGUAGE, language)
            .putString(REGION, region)
            .apply()
    }

    // Push

    var pushToken: String
        get() = getCustomString(PUSH_TOKEN)
        set(value) = setCustomString(PUSH_TOKEN, value)

    /** True while the stored push token has not been registered with the server yet. */
    var pushTokenChanged: Boolean
        get() = getCustomBoolean(PUSH_TOKEN_CHANGED)
        set(value) = setCustomBoolean(PUSH_TOKEN_CHANGED, value)

    /** The device id made once for this installation; null until one is stored. */
    var privateUUID: String?
        get() = sharedPreferences.getString(PRIVATE_UUID, null)
        set(value) = setCustomString(PRIVATE_UUID, value)

    // Stickers

    /** The "Recents" sticker category, kept as JSON; null until one is stored. */
    var stickersLikeObject: StickerCategory?
        get() = sharedPreferences.getString(STICKERS_LIKE, null)?.let {
            runCatching { gson.fromJson(it, StickerCategory::class.java) }.getOrNull()
        }
        set(value) {
            if (value == null) removePreference(STICKERS_LIKE)
            else setCustomString(STICKERS_LIKE, gson.toJson(value))
        }

    // Passcode of the pin dialog

    fun setPasscode(enabled: Boolean, passcode: String) {
        sharedPreferences.edit()
            .putBoolean(PASSCODE_ENABLED, enabled)
            .putString(PASSCODE, if (enabled) passcode else "")
            .apply()
    }

    fun isPasscodeEnabled(): Boolean = getCustomBoolean(PASSCODE_ENABLED)

    fun getPasscodeString(): String = getCustomString(PASSCODE)

    // The signed-in user

    /**
     * Stores the user's profile under the keys UserSingleton rebuilds the user from. Lists and
     * objects are kept as JSON.
     */
    fun setUserData(user: UserModel) {
        sharedPreferences.edit().apply {
            putString(USER_ID, user._id)
            putString(USER_NAME, user.name)
            putString(USER_USERID, user.userid)
            putLong(USER_CREATED, user.created)
            putString(USER_POSITION, user.position)
            if (user.provider != null) putString(USER_PROVIDER, gson.toJson(user.provider))
            else remove(USER_PROVIDER)
            putString(USER_COMPANY_NAME, user.companyName)
            putString(USER_ORGANIZATION_NAME, user.organizationName)
            putString(USER_DESCRIPTION, user.description)
            putInt(USER_TYPE, user.type)
            putString(USER_PHONE_NUMBER, user.phoneNumber)
            putBoolean(USER_DISTURB, user.doNotDisturb)
            putString(USER_EXTENSION_NUMBER, user.extensionNumber)
            putString(USER_ORGANIZATION_ID, user.organizationId)
            putString(USER_COLOR, user.color)
            putInt(USER_SHOW_CALL_STATUS, user.showCallStatus ?: 0)
            putString(USER_MUTED, gson.toJson(user.muted))
            putString(USER_THUMBNAIL, user.avatar?.thumbnail?.nameOnServer ?: "")
            putString(USER_PICTURE, user.avatar?.picture?.nameOnServer ?: "")
            putString(USER_ATTRIBUTES, gson.toJson(user.attributes))
            putString(USER_SIP, gson.toJson(user.sip))
            putString(USER_MANAGER, gson.toJson(user.manager))
            putString(USER_MOOD, gson.toJson(user.mood))
            putInt(USER_IN_CALL, user.inCall ?: 0)
            putInt(USER_ONLINE_STATUS, user.onlineStatus)
        }.apply()
    }

    /** Stores the names on the server of the user's avatar (thumbnail and full picture). */
    fun setUserData(thumbnail: String?, picture: String?) {
        sharedPreferences.edit()
            .putString(USER_THUMBNAIL, thumbnail ?: "")
            .putString(USER_PICTURE, picture ?: "")
            .apply()
    }

    fun updateDisturb(disturb: Boolean) {
        setCustomBoolean(USER_DISTURB, disturb)
    }

    /**
     * The server no longer accepts the session: the tokens go (login and organization stay, for
     * signing in again).
     */
    fun invalidToken() {
        LoginSettings.UserSettingsSignout()
    }

    /**
     * Sign-out: the user's profile and the tokens go, and the push token is marked for
     * registering again with the next session.
     */
    fun processSignOut() {
        sharedPreferences.edit().apply {
            USER_KEYS.forEach { remove(it) }
            putBoolean(PUSH_TOKEN_CHANGED, true)
        }.apply()
        invalidToken()
    }
}
