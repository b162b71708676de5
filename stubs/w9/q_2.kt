// Stand-in for a shrunk library name: the producer of a channel flow: each value it is given goes into its channel.
package w9

import kotlin.coroutines.Continuation

class q_2(@JvmField val channel: c_2) : x9.e_2 {
    override fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        channel.send(value)
        return Unit
    }
}
