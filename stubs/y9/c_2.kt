// Stand-in for a shrunk library name: a channel flow; a(producer) sends its values through the producer.
package y9

import kotlin.coroutines.Continuation

abstract class c_2 {
    abstract fun a(producer: w9.q_2, continuation: Continuation<Any?>): Any?
}
