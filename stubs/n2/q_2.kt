// Stand-in for a shrunk library name: a collector; kind 2 puts each value into an f2.a_2 holder.
package n2

import kotlin.coroutines.Continuation

class q_2(private val holder: f2.a_2, kind: Int) : x9.e_2 {
    init {
        require(kind == 2)
    }

    override fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        holder.a = value
        return Unit
    }
}
