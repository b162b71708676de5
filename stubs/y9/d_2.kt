// Stand-in for a shrunk library name: an operator flow over its upstream flow T.
package y9

import app.permissions.PipelineCoroutine
import kotlin.coroutines.Continuation

class d_2(@JvmField val T: x9.d_2) : c_2() {
    /** Collects the upstream into the producer (mode 8 of PipelineCoroutine). */
    override fun a(producer: w9.q_2, continuation: Continuation<Any?>): Any? = PipelineCoroutine(this, null, 8).invoke(producer, continuation)
}
