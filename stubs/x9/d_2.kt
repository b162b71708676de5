// Stand-in for a shrunk library name: a flow; collect hands its values to the collector.
package x9

import kotlin.coroutines.Continuation

fun interface d_2 {
    fun collect(collector: e_2, continuation: Continuation<Any?>): Any?
}
