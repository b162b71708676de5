// Stand-in for a shrunk library name: R the job key, kotlinx's.
package u9

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

object q_2 {
    @JvmField
    val R: CoroutineContext.Key<*> = Job
}
