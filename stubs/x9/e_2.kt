// Stand-in for a shrunk library name: a flow collector.
package x9

import kotlin.coroutines.Continuation

fun interface e_2 {
    fun emit(value: Any?, continuation: Continuation<Any?>): Any?
}
