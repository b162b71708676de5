// Stand-in for a shrunk library name: the suspension marker, Kotlin's own.
package b9

object a_2 {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
