// Stand-in for a shrunk library name: a coroutine scope over a kotlinx context; d() its context, m(key) an element of it.
package u9

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class r_2(private val context: CoroutineContext) {
    fun d() = this

    /** The element under the key; a job comes as u9.w0_2. */
    fun m(key: CoroutineContext.Key<*>): Any? = context[key].let { if (it is Job) w0_2(it) else it }
}
