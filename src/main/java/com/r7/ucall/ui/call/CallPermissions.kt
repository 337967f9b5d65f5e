/*
 * Collects the runtime permissions a call needs and checks or requests them. The call set is
 * microphone recording plus whichever foreground-service permissions the running Android version
 * defines. checkForCallPermissions asks through a supplied PermissionChecker and shows a
 * microphone dialog on refusal; without a checker, it only reports the current grant state.
 * Separate check and request pairs cover audio and camera, and their request results reach the
 * activity under the request code the caller passes in.
 */
package com.r7.ucall.ui.call

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.permissions.PermissionChecker

class CallPermissions {

    companion object {
        private const val TAG = "[CallPermissions]"

        /**
         * The callback receives whether every permission was granted and the list of denied ones.
         * With a checker, it runs after the request result arrives. Without a checker, it runs at
         * once with the current state from PermissionChecker.hasPermissions, whose pair gives the
         * flag first and the denied list second.
         */
        fun checkForCallPermissions(
            context: Context,
            permissionChecker: PermissionChecker?,
            callback: (Boolean, List<String>) -> Unit
        ) {
            LogCS.d(TAG, "checkForCallPermissions()")

            if (permissionChecker != null) {
                LogCS.d(TAG, "permissionChecker != null")
                permissionChecker.request(getCallPermissionsArray()) { grantedAll, deniedList ->
                    LogCS.d(TAG, "grantedAll = $grantedAll, deniedList = $deniedList")
                    if (!grantedAll) {
                        // Showing the dialog does not wait for the user, so the callback below
                        // runs while the dialog may still be open.
                        showDialogPermissionMicrophone(context)
                    }
                    callback(grantedAll, deniedList)
                }
            } else {
                LogCS.d(TAG, "permissionChecker is null")
                val permissionChecked = PermissionChecker.hasPermissions(
                    context, getCallPermissionsArray()
                )
                callback(permissionChecked.first, permissionChecked.second)
            }
        }

        /**
         * Builds a fresh list by SDK level: empty below Q, one entry from Q up to Android 13, and
         * three entries from UPSIDE_DOWN_CAKE on. Because the list is new on every call, callers
         * can append to it.
         */
        fun getForegroundService(): MutableList<String> {
            val arrayList = arrayListOf<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayList.add(Manifest.permission.FOREGROUND_SERVICE)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                arrayList.add("android.permission.FOREGROUND_SERVICE_MICROPHONE")
                arrayList.add("android.permission.FOREGROUND_SERVICE_SPECIAL_USE")
            }
            return arrayList
        }

        /**
         * Returns true only when RECORD_AUDIO and every foreground-service entry for this SDK are
         * granted. Below Q the list is empty, so only the microphone decides the result.
         */
        fun checkForegroundService(pContext: Context): Boolean {
            if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                getForegroundService().forEach {
                    if (ContextCompat.checkSelfPermission(pContext, it) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
                return true
            } else {
                return false
            }
        }

        /**
         * The result always equals checkForegroundService, which repeats the microphone check
         * itself.
         */
        fun checkAudio(pContext: Context): Boolean {
            return if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                if (checkForegroundService(pContext)) {
                    true
                } else {
                    return false
                }
            } else {
                return false
            }
        }

        /**
         * Requests the same set that checkAudio tests, so granting all of it makes checkAudio
         * return true.
         */
        fun requestAudio(activity: Activity, requestCode: Int) {
            val arrayList = arrayListOf(Manifest.permission.RECORD_AUDIO)
            arrayList.addAll(getForegroundService())
            ActivityCompat.requestPermissions(activity, arrayList.toTypedArray(), requestCode)
        }

        fun checkVideo(pContext: Context): Boolean {
            return if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                return false
            }
        }

        /**
         * Asks only for the camera, the single permission checkVideo tests.
         */
        fun requestVideo(activity: Activity, requestCode: Int) {
            val arrayList = arrayListOf(Manifest.permission.CAMERA)
            ActivityCompat.requestPermissions(activity, arrayList.toTypedArray(), requestCode)
        }

        /**
         * Holds the same entries as requestAudio, but with the foreground-service ones first and
         * RECORD_AUDIO last. On Android 14 that gives four entries.
         */
        fun getCallPermissionsArray(): Array<String> {
            val pArray = arrayListOf<String>()
            pArray.addAll(getForegroundService())
            pArray.add(Manifest.permission.RECORD_AUDIO)
            return pArray.toTypedArray()
        }

        /**
         * negativeCallback runs only on Cancel. OK opens the application settings screen so the
         * microphone can be granted there; if ApplSettingsGetIntent returns null, OK simply closes
         * the dialog.
         */
        fun showDialogPermissionMicrophone(
            context: Context,
            negativeCallback: (() -> Unit)? = null
        ) {
            MaterialAlertDialogBuilder(
                context,
                R.style.ThemeOverlay_App_MaterialAlertDialog_BigText
            )
                .setMessage(R.string.audioMsg)
                .setPositiveButton(R.string.OK) { dialog, id ->
                    val intent = ApplicationSettings.ApplSettingsGetIntent(
                        context
                    )
                    if (intent != null) context.startActivity(intent)
                }
                .setNegativeButton(R.string.cancel) { dialog, id ->
                    negativeCallback?.invoke()
                }.show()
        }

    }
}
