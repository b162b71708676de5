/*
 * Suspend lambda that checks whether the host already holds the given permissions, replies through
 * callback.reply at once if so, and otherwise starts a request whose result goes to a
 * PermissionResultHandler. Like every such lambda here, invoke runs a fresh copy from label 0, and
 * label 1 marks the resume after a suspended request.
 */
package app.permissions

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PermissionRequestCoroutine(
    @JvmField val host: PermissionHost,
    @JvmField val permissions: List<String>,
    @JvmField val request: PermissionRequest,
    @JvmField val callback: ReplyCallback,
    continuation: Continuation<Any?>?
) : c9.g_2(2, continuation), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    override fun create(o: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        return PermissionRequestCoroutine(host, permissions, request, callback, continuation)
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return (create(o, o1 as Continuation<Any?>) as PermissionRequestCoroutine).invokeSuspend(Unit)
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
            val activity = host.activity!!
            val granted = requester.hasPermissions(activity, permissions)
            if (granted) {
                // Already granted: reply with success right away
                host.pendingRequest = request
                // On this path host.pendingRequest is set before the reply, and no permission
                // request is made.
                val value = true
                val reply = callback.reply
                // When x8.e_2.a(true) returns non-null, the reply carries f5.a_2.d(error);
                // otherwise it is the one-element list [true].
                val error = x8.e_2.a(value)
                if (error != null) {
                    reply.reply(f5.a_2.d(error))
                } else {
                    reply.reply(listOf(value))
                }
            } else {
                // Requester and activity are read from host again; activity must still be
                // non-null.
                val requesterForRequest = host.permissionRequester
                val activityForRequest = host.activity!!
                val handler = PermissionResultHandler(host, request, callback, 0)
                // Label 1 is set before the call, so the resume skips the check and the request
                // and returns Unit.
                label = 1
                if (requesterForRequest.requestPermissions(activityForRequest, permissions, 560, handler, this) == suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }
}
