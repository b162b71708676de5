/*
 * Wraps a one-method reply that PermissionResultHandler calls with each result or error.
 */
package app.permissions

class ReplyCallback(@JvmField val reply: Reply) {
    fun interface Reply {
        fun reply(value: Any?)
    }
}
