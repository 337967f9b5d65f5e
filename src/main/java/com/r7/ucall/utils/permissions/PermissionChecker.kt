/*
 * Asks the user for Android runtime permissions one at a time and reports to a single callback
 * whether every one ended up granted, along with the list that was denied. request() resets the
 * shared state and queues only the permissions not yet granted. requestNext() takes the front of
 * the queue, remembers it in currentPermission and opens the system dialog through the launcher.
 * The launcher's result handler records any denial and calls requestNext() again, so the chain
 * runs until the queue is empty and the callback fires once. The companion hasPermissions checks
 * the same thing without prompting.
 */
package com.r7.ucall.utils.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.r7.ucall.utils.LogCS

class PermissionChecker(
    caller: ActivityResultCaller,
    private val context: Context,
) {

    companion object {
        private const val TAG = "[PermissionChecker]"

        /**
         * Never prompts. For example, CAMERA granted and RECORD_AUDIO denied gives (false,
         * [RECORD_AUDIO]); an empty array gives (true, []).
         */
        fun hasPermissions(context: Context, permissions: Array<String>) : Pair<Boolean, List<String>> {
            LogCS.d(TAG, "Check for permissions without request $permissions")
            val denied = mutableListOf<String>()
            var allGranted = true

            permissions.forEach { p ->
                val granted = ContextCompat.checkSelfPermission(context, p) ==
                        PackageManager.PERMISSION_GRANTED
                LogCS.d(TAG, "Permission [$p] = ${if (granted) "GRANTED" else "DENIED"}")
                if (!granted) {
                    denied += p
                    allGranted = false
                }
            }
            LogCS.d(TAG, "All permissions granted = $allGranted")
            return Pair(allGranted, denied.toList())
        }
    }

    /**
     * Permissions still waiting for a dialog, in input order; requestNext consumes them from the
     * front.
     */
    private val queue: ArrayDeque<String> = ArrayDeque()

    /**
     * Kept from request() until the final result and then nulled, so it fires at most once per
     * request.
     */
    private var callback: ((Boolean, List<String>) -> Unit)? = null
    private val denied = mutableSetOf<String>()

    /**
     * The result handler only receives a Boolean, so this field tells it which permission the
     * answer belongs to.
     */
    private var currentPermission: String? = null

    private val launcher: ActivityResultLauncher<String> = caller.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        LogCS.d(TAG, "Permission $currentPermission is $granted")

        // Null means no dialog launched by requestNext is pending; the result is then ignored and
        // the chain does not advance.
        val permission = currentPermission ?: return@registerForActivityResult // Not our permission
        if (!granted) { // Skip if granted
            denied += permission
        }
        // Cleared before requestNext, which may set it again for the next dialog.
        currentPermission = null
        requestNext()
    }

    fun request(permissions: Array<String>, callback: (Boolean, List<String>) -> Unit) {
        LogCS.d(TAG, "request for ${permissions.joinToString()}")
        // Init
        this.callback = callback
        // Leftovers from an earlier request are dropped, so a new call replaces any chain still in
        // progress.
        queue.clear()
        denied.clear()

        permissions.forEach { p ->
            val granted = ContextCompat.checkSelfPermission(
                context, p
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) queue.addLast(p)
        }

        // No dialog is needed, so the callback runs synchronously inside request().
        if (queue.isEmpty()) {
            LogCS.d(TAG, "All permissions already granted")
            callback(true, emptyList())
            this.callback = null
            return
        }
        LogCS.d(TAG, "Permissions to request: ${queue.joinToString()}")
        requestNext()
    }

    private fun requestNext() {
        // A null here means every queued dialog has been answered.
        val next = queue.removeFirstOrNull()

        if (next == null) {
            val deniedSnapshot = denied.toList()
            LogCS.d(TAG, "Permissions denied list: ${deniedSnapshot.joinToString()}")
            // Example: queue [CAMERA, RECORD_AUDIO] with only CAMERA denied gives callback(false,
            // [CAMERA]).
            callback?.invoke(deniedSnapshot.isEmpty(), deniedSnapshot)
            callback = null
            return
        }

        currentPermission = next
        launcher.launch(next)
    }
}
