package app.permissions

/** Audio is on only when it was asked for and RECORD_AUDIO was granted. */
class AudioPermissionResultHandler(host: PermissionHost, private val audioEnabled: Boolean, callback: ReplyCallback) :
    PermissionResultHandler(host, null, callback, 0) {
    override fun value(granted: Boolean) = granted && audioEnabled
}
