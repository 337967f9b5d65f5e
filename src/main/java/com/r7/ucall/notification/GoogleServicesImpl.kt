/*
 * Implements PushServicesApi on Google Play services and Firebase. Each suspend method wraps a
 * Firebase Task callback in suspendCoroutine and resumes with an empty string on failure instead
 * of throwing, so callers must treat "" as "no value". hasServices checks availability once and
 * keeps the answer in a field for later calls. A shared instance is exposed in the companion
 * object.
 */
package com.r7.ucall.notification

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.r7.ucall.utils.LogCS
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GoogleServicesImpl : PushServicesApi {

    /**
     * Null means availability has not been checked yet; once set, the value is never re-checked
     * for the life of this object.
     */
    private var hasServices: Boolean? = null

    override suspend fun getToken(context: Context): String {
        return suspendCoroutine { cont ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        // The early return keeps the success path from resuming the continuation a
                        // second time, which would throw.
                        cont.resume("")
                        LogCS.e(TAG,
                            "Fetching FCM registration token failed. Exception: ${task.exception?.message}"
                        )
                        return@OnCompleteListener
                    }

                    // Get new FCM registration token
                    val result = task.result.toString()

                    LogCS.d(TAG, result)

                    cont.resume(result)
                })
        }
    }

    /**
     * Does user have play services on their phone?
     */
    override fun hasServices(context: Context): Boolean {
        try {
            if (hasServices == null) {
                val api = GoogleApiAvailability.getInstance()
                // Only SUCCESS counts as available. For example, a device that needs a Play
                // services update gets false, and that false is cached.
                hasServices = api.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            }
        } catch (e: Exception) {
            LogCS.e(TAG, e.toString())
            // A failed check is cached as false, so later calls return false without trying again.
            hasServices = false
        }
        return hasServices == true
    }

    override fun getTypeService(): String {
        return "fmc"
    }

    override suspend fun getApplicationServiceToken(context: Context): String {
        // Returns the Firebase Installations ID, not the messaging token that getToken returns.
        return suspendCoroutine { cont ->
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    cont.resume("")
                    return@addOnCompleteListener
                }

                val result = task.result.toString()
                LogCS.d(TAG, result)
                cont.resume(result)
            }
        }
    }

    companion object {
        private const val TAG = "GoogleMobileServicesImpl"

        val instance = GoogleServicesImpl()
    }
}
