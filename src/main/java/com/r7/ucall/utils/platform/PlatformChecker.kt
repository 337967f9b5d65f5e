/*
 * Blocks rooted devices and emulators on non-debug "universal" builds by showing an error dialog
 * with a listener the caller supplies, and builds a multi-line text report of server, user, app
 * version, device, RAM and storage. checkPlatform keeps a one-shot flag in this singleton object:
 * a passing check is not repeated, but a failing check leaves the flag unset, so the next call
 * checks again. isReleaseBuild tests the same build condition that checkPlatform uses.
 * getPlatformInfo reads the user singleton and system services on every call and formats byte
 * counts through formatSize.
 */
package com.r7.ucall.utils.platform

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.r7.ucall.BuildConfig
import com.r7.ucall.R
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.widget.dialogs.ErrorPlatformDialog
import com.scottyab.rootbeer.RootBeer

object PlatformChecker {

    private val TAG = "[PlatformChecker]"

    /**
     * Set only after a check passes; once it is true, checkPlatform returns false without testing
     * anything.
     */
    private var isChecked = false

    /**
     * Returns true only when a dialog was opened; false means the check passed now or earlier.
     * Root is tested before emulator, so a rooted emulator gets only the root dialog.
     */
    fun checkPlatform(context: Context, listener: () -> Unit): Boolean {
        if (isChecked) return false

        LogCS.i(TAG, "BuildConfig.FLAVOR_mode : ${BuildConfig.FLAVOR_mode} | BuildConfig.DEBUG : ${BuildConfig.DEBUG}")

        // Debug builds and other flavors skip both tests and are marked as checked.
        if (BuildConfig.FLAVOR_mode == "universal" && !BuildConfig.DEBUG) {
            if (RootBeer(context).isRooted) {
                val title = context.getString(R.string.root_warning)
                val desc = context.getString(R.string.root_desc)
                openDialog(context, title, desc, listener)
                return true
            }

            if (CommonUtils.isEmulator()) {
                val title = context.getString(R.string.emulator_warning)
                val desc = context.getString(R.string.emulator_desc)
                openDialog(context, title, desc, listener)
                return true
            }
        }

        isChecked = true

        return false
    }

    private fun openDialog(context: Context, title: String, desc: String, listener: () -> Unit) {
        // The dialog is built with the listener attached, and nothing else is called on it here.
        ErrorPlatformDialog(context, title, desc).setListener(listener)
    }

    fun isReleaseBuild(): Boolean {
        return BuildConfig.FLAVOR_mode == "universal" && !BuildConfig.DEBUG
    }

    fun getPlatformInfo(context: Context): String {
        // Falls back to the organization stored at login when the user has none; if it is null or
        // empty, the report omits the organization line.
        val organizationName = UserSingleton.getInstance().user.organizationName ?: LoginSettings.GetOrganization()
        val login = UserSingleton.getInstance().user.userid

        val ramTotal: Long
        val ramUsed: Long
        val statFs = StatFs(Environment.getDataDirectory().path)
        val blockSize = statFs.blockSizeLong
        run {
            val mi = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(mi)
            ramTotal = mi.totalMem
            // Used RAM is total minus available, so the free-memory line later equals availMem.
            ramUsed = ramTotal - mi.availMem
        }

        val builder = StringBuilder()
        builder.append('\n')
        builder.append("${context.getString(R.string.server)}: ${UserSingleton.getInstance().baseUrl}").append('\n')
        if (!organizationName.isNullOrEmpty()) {
            builder.append("${context.getString(R.string.organization_title)}: ${organizationName}").append('\n')
        }
        if (login.isNotEmpty()) {
            builder.append("${context.getString(R.string.login_title)}: ${login}").append('\n')
        }
        // The version number is fixed text in the string, with the build time appended.
        builder.append("${context.getString(R.string.application_version)}: 1.15.0-23509 ${BuildConfig.BUILD_TIME}").append("\n\n")
        builder.append("${context.getString(R.string.device)}: ${Build.MANUFACTURER} ${Build.MODEL}").append('\n')
        builder.append("${context.getString(R.string.OS_version)}: Android ${Build.VERSION.RELEASE}").append('\n')
        builder.append("${context.getString(R.string.OS_firmware)}: ${Build.VERSION.SDK_INT}").append('\n')
        builder.append("${context.getString(R.string.RAM_size)}: ${formatSize(ramTotal)}").append('\n')
        builder.append("${context.getString(R.string.free_memory_size)}: ${formatSize(ramTotal - ramUsed)}").append('\n')
        // Storage sizes are block size times block count for the data directory's partition.
        builder.append("${context.getString(R.string.storage_volume)}: ${formatSize(blockSize * statFs.blockCountLong)}").append('\n')
        builder.append("${context.getString(R.string.free_storage_space)}: ${formatSize(blockSize * statFs.availableBlocksLong)}").append('\n')
        return builder.toString()
    }

    /**
     * Truncates with integer shifts and does not round: 1,572,864 gives "1 MB", 2048 gives "2 KB",
     * and values under 1024 come back as a bare number with no unit.
     */
    private fun formatSize(size: Long): String {
        return if (size >= (1 shl 20)) {
            ((size shr 20)).toString() + " MB"
        } else if (size >= (1 shl 10)) {
            (size shr 10).toString() + " KB"
        } else {
            size.toString()
        }
    }
}
