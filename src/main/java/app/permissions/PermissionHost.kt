/*
 * Carries the activity, its permission requester and the request a granted PermissionResultHandler
 * stores.
 */
package app.permissions

import android.app.Activity

class PermissionHost(@JvmField var activity: Activity?) {
    @JvmField
    val permissionRequester = PermissionRequester()

    @JvmField
    var pendingRequest: PermissionRequest? = null
}
