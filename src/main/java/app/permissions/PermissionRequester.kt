package app.permissions

import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_GRANTED
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PermissionRequester {
    private val pending = HashMap<Int, Pair<(Any?) -> Unit, Continuation<Any?>>>()

    fun hasPermissions(activity: Activity, permissions: List<String>): Boolean =
        permissions.all { activity.checkSelfPermission(it) == PERMISSION_GRANTED }

    /** Asks the activity; the handler and continuation wait under the code for its result. */
    fun requestPermissions(
        activity: Activity, permissions: List<String>, requestCode: Int,
        handler: (Any?) -> Unit, continuation: Continuation<Any?>
    ): Any? {
        pending[requestCode] = handler to continuation
        activity.requestPermissions(permissions.toTypedArray(), requestCode)
        return COROUTINE_SUSPENDED
    }

    /**
     * The activity hands on its onRequestPermissionsResult here. The handler gets whether all were
     * granted (a failure result when the request was interrupted); then the coroutine resumes.
     * False for a code nothing waits on.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
        val (handler, continuation) = pending.remove(requestCode) ?: return false
        handler(
            if (grantResults.isEmpty()) x8.e_2(IllegalStateException("Permission request interrupted"))
            else grantResults.all { it == PERMISSION_GRANTED }
        )
        continuation.resumeWith(Result.success(Unit))
        return true
    }
}
