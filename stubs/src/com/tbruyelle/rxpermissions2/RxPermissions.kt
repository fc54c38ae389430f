// A stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served here, for running
// under Robolectric. Written from the app's calls: it asks the system for runtime permissions through
// a headless fragment and emits the answers.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Requests runtime permissions for an activity (or a fragment's activity). Permissions that are
 * already granted are answered at once; the others are requested from the system and answered when
 * the user has decided.
 */
class RxPermissions private constructor(private val activity: () -> FragmentActivity) {

    constructor(activity: FragmentActivity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.requireActivity() })

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED

    /** Emits once: true when every permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> =
        requestEach(*permissions).buffer(permissions.size.coerceAtLeast(1)).map { answers -> answers.all { it.granted } }

    /** Emits one Permission for each permission asked for. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer {
        val host = activity()
        val missing = permissions.filterNot { isGranted(it) }
        val granted = Observable.fromIterable(permissions.filter { isGranted(it) }).map { Permission(it, true) }
        if (missing.isEmpty()) {
            granted
        } else {
            val fragment = requestFragment(host)
            Observable.concat(granted, fragment.request(missing.toTypedArray()))
        }
    }

    private fun requestFragment(host: FragmentActivity): RequestFragment {
        val manager = host.supportFragmentManager
        return manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    /** The headless fragment that receives the system's answer. */
    class RequestFragment : Fragment() {
        private val answers = mutableMapOf<String, PublishSubject<Permission>>()

        fun request(permissions: Array<String>): Observable<Permission> {
            val subjects = permissions.map { answers.getOrPut(it) { PublishSubject.create() } }
            requestPermissions(permissions, REQUEST_CODE)
            return Observable.concat(subjects.map { it.take(1) })
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { index, name ->
                val granted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
                val rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), name)
                answers.remove(name)?.apply {
                    onNext(Permission(name, granted, rationale))
                    onComplete()
                }
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
