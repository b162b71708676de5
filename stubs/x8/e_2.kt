// Stand-in for a shrunk library name: a failure result, holding its error.
package x8

class e_2(@JvmField val exception: Throwable) {
    companion object {
        /** The error held by a failure result, else null. */
        @JvmStatic
        fun a(value: Any?): Throwable? = (value as? e_2)?.exception
    }
}
