// Stand-in for a shrunk library name: a job over kotlinx's Job; v() its cancellation error.
package u9

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

class w0_2(private val job: Job) : o0_2 {
    override fun a() = job.isActive

    @OptIn(InternalCoroutinesApi::class)
    fun v() = job.getCancellationException()
}
