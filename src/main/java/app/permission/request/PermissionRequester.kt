/*
 * Requests runtime permissions through a fragment with no view. The fragment is added once to the
 * activity under a fixed tag and reused by later requests. request() attaches the fragment, stores
 * a fresh subject and asks the system. The system's callback turns the grant results into one
 * PermissionResult, emits it, completes the subject and clears it.
 */
package app.permission.request

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

data class PermissionResult(val granted: Boolean)

/**
 * Asks the system for permissions through a headless fragment and emits one result: granted only
 * when every asked permission was granted.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<PermissionResult> {
        val manager = activity.supportFragmentManager
        // commitNow attaches the fragment synchronously, so requestPermissions below runs on a
        // fragment that is already attached.
        val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        return fragment.request(arrayOf(*permissions))
    }

    class RequestFragment : Fragment() {
        private var pending: PublishSubject<PermissionResult>? = null

        /**
         * Each call replaces the pending subject, and the returned observable emits only when the
         * system answers.
         */
        fun request(permissions: Array<String>): Observable<PermissionResult> {
            val subject = PublishSubject.create<PermissionResult>()
            pending = subject
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
            return subject
        }

        @Deprecated("Deprecated in Fragment")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Results for other request codes are left alone, and the pending subject stays open.
            if (requestCode != REQUEST_CODE) return
            // An empty result array, as when the request is interrupted, counts as refused. For
            // example, [granted, denied] gives false.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            pending?.apply {
                onNext(PermissionResult(granted))
                onComplete()
            }
            // Cleared after completing, so a stray second callback emits nothing.
            pending = null
        }
    }

    private companion object {
        const val TAG = "permission_requester"
        const val REQUEST_CODE = 42
    }
}
