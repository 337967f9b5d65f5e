// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions library, not served by the
// registry this build uses). Asks for runtime permissions through the Activity (a headless fragment
// with the Activity Result API) and reports the answer as an Observable.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.AsyncSubject

class RxPermissions {

    private val fragmentManager: () -> FragmentManager
    private val context: () -> Context

    constructor(activity: FragmentActivity) {
        fragmentManager = { activity.supportFragmentManager }
        context = { activity }
    }

    constructor(fragment: Fragment) {
        fragmentManager = { fragment.childFragmentManager }
        context = { fragment.requireContext() }
    }

    /**
     * Asks for the permissions when subscribed, on the main thread, and emits once: true when all
     * of them are granted. Permissions granted already are not asked for again, so when all are
     * granted no dialog shows.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter { !isGranted(it) }
        if (missing.isEmpty()) {
            Observable.just(true)
        } else {
            permissionsFragment().request(missing.toTypedArray())
        }
    }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED

    private fun permissionsFragment(): RxPermissionsFragment {
        val manager = fragmentManager()
        (manager.findFragmentByTag(TAG) as? RxPermissionsFragment)?.let { return it }
        val fragment = RxPermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        return fragment
    }

    /**
     * Asks one set of permissions at a time; later requests wait for the answer to the earlier
     * ones.
     */
    class RxPermissionsFragment : Fragment() {
        private class Pending(val permissions: Array<String>, val subject: AsyncSubject<Boolean>)

        private val pending = ArrayDeque<Pending>()
        private var asking = false

        private val launcher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val current = pending.removeFirstOrNull()
                asking = false
                current?.let { request ->
                    val granted = request.permissions.all { permission ->
                        result[permission] == true || ContextCompat.checkSelfPermission(
                            requireContext(), permission
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                    request.subject.onNext(granted)
                    request.subject.onComplete()
                }
                askNext()
            }

        internal fun request(permissions: Array<String>): Observable<Boolean> {
            val subject = AsyncSubject.create<Boolean>()
            pending.addLast(Pending(permissions, subject))
            askNext()
            return subject
        }

        private fun askNext() {
            if (!asking) {
                pending.firstOrNull()?.let {
                    asking = true
                    launcher.launch(it.permissions)
                }
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}
