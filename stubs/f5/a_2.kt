// Stand-in for a shrunk library name: the failure-result check and the failure reply.
package f5

object a_2 {
    /** Throws the error when the value is a failure result. */
    @JvmStatic
    fun J(o: Any?) {
        if (o is x8.e_2) throw o.exception
    }

    /** The failure reply for an error: its class name, message and no details. */
    @JvmStatic
    fun d(error: Throwable): List<Any?> = listOf(error.javaClass.simpleName, error.message, null)
}
