/*
 * Implements PushServicesApi on Huawei Mobile Services. getToken reads the app id from the
 * AppGallery Connect configuration and makes a blocking token request on the IO dispatcher.
 * getApplicationServiceToken wraps the AAID listener callbacks in suspendCoroutine. Like the
 * Google implementation, failures come back as an empty string, and hasServices caches its first
 * answer.
 */
package com.r7.ucall.notification

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.api.ApiException
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import com.r7.ucall.utils.LogCS
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HuaweiServicesImpl : PushServicesApi {

    private var hasServices: Boolean? = null

    override suspend fun getToken(context: Context): String {
        // HmsInstanceId.getToken blocks and must not run on the main thread, so the call is moved
        // to Dispatchers.IO.
        return withContext(Dispatchers.IO){
            try {
                val appId = AGConnectOptionsBuilder().build(context).getString("client/app_id");
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                LogCS.i(TAG, "get token:" + token);
                if (token.isNotEmpty()) {
                    LogCS.i(TAG, "get token, " + token);
                }
                return@withContext token;
            } catch (e: ApiException) {
                LogCS.e(TAG, "get token failed, $e")
                return@withContext ""
            }
        }
    }

    /**
     * Does user have Huawei Mobile Services on their phone?
     */
    override fun hasServices(context: Context): Boolean {
        try {
            if (hasServices == null) {
                // The returned PackageInfo is unused; only whether the lookup throws matters.
                context.packageManager.getPackageInfo("com.huawei.hwid", 0)
                hasServices = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package is not installed, false is cached, so the lookup is not repeated.
            hasServices = false
        } catch (e: Exception) {
            LogCS.e(TAG, e.toString())
            hasServices = false
        }
        return hasServices == true
    }

    override suspend fun getApplicationServiceToken(context: Context): String {
        return suspendCoroutine { cont ->
            // API call
            try {
                // Exactly one of the success or failure listeners resumes the continuation. The
                // surrounding try covers exceptions thrown while starting the request.
                HmsInstanceId.getInstance(context).aaid.addOnSuccessListener { aaidResult ->
                    // The AAID was obtained successfully.
                    LogCS.d(TAG, "getAAID successfully, aaid is " + aaidResult.getId());
                    cont.resume(aaidResult.getId())
                }.addOnFailureListener { e ->
                    // Failed to obtain the AAID.
                    LogCS.e(TAG, "getAAID failed, catch exception: $e")
                    cont.resume("")
                }
            } catch (callEx: Exception) {
                // The call itself failed.
                LogCS.e(TAG, "getAAID exception: $callEx")
                cont.resume("")
            }
        }
    }

    override fun getTypeService(): String {
        return "hms"
    }

    companion object {
        private const val TAG = "HuaweiServicesImpl"

        val instance = HuaweiServicesImpl()
    }

}
