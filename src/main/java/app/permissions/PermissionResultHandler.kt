package app.permissions

/** Replies with the permission result as the already-granted path does; a grant keeps the request. */
open class PermissionResultHandler(
    private val host: PermissionHost,
    private val request: PermissionRequest?,
    private val callback: ReplyCallback,
    kind: Int // the shrunk lambda's kind; 0 is the only one
) : (Any?) -> Unit {
    protected open fun value(granted: Boolean) = granted

    override fun invoke(result: Any?) {
        val error = x8.e_2.a(result)
        if (error != null) {
            callback.reply.reply(f5.a_2.d(error))
            return
        }
        if (result == true && request != null) host.pendingRequest = request
        callback.reply.reply(listOf(value(result as Boolean)))
    }
}
