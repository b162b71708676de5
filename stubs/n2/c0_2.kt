// Stand-in for a shrunk library name: the data store's write step: the transform on the current data (mode 3 of PipelineCoroutine), in the caller's context, stored as the new data.
package n2

import app.permissions.PipelineCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

// The continuation of the lambda form goes unused: the store's writer runs run() as a suspend call.
class c0_2(private val store: f0_2, private val callerContext: CoroutineContext, private val transform: (Any?, Any?) -> Any?, continuation: Continuation<Any?>?) {
    suspend fun run(): Any? {
        val data = store.W.p() as c_2
        val value = withContext(callerContext) {
            u9.t_2.call { PipelineCoroutine(transform, data, null).invoke(null, it) }
        }
        if (value != data.b) store.W.value = c_2(value)
        return value
    }
}
