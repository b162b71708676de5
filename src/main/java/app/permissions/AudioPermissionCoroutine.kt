/*
 * Suspend lambda that requests the RECORD_AUDIO permission for the host's activity and passes the
 * outcome to an AudioPermissionResultHandler built from host, audioEnabled and callback. invoke
 * builds a fresh copy through create and runs it from label 0, so each call starts its own
 * request. Label 1 is set before requestPermissions, so a suspended request resumes into the
 * step-1 branch and ends with Unit.
 */
package app.permissions

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class AudioPermissionCoroutine(
    @JvmField val host: PermissionHost,
    @JvmField val audioEnabled: Boolean,
    @JvmField val callback: ReplyCallback,
    continuation: Continuation<Any?>?
) : c9.g_2(2, continuation), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    override fun create(o: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        return AudioPermissionCoroutine(host, audioEnabled, callback, continuation)
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return (create(o, o1 as Continuation<Any?>) as AudioPermissionCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0) {
            if (step != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            f5.a_2.J(o)
        } else {
            f5.a_2.J(o)
            val requester = host.permissionRequester
            // host.activity must be non-null here, or a NullPointerException is thrown before any
            // request is made.
            val activity = host.activity!!
            val permissions = listOf("android.permission.RECORD_AUDIO")
            val handler = AudioPermissionResultHandler(host, audioEnabled, callback)
            label = 1
            if (requester.requestPermissions(activity, permissions, 570, handler, this) == suspended) {
                return suspended
            }
        }
        return Unit
    }
}
