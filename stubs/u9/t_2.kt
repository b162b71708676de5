// Stand-in for a shrunk library name: a small cancellable continuation of a suspended receive; statics for delay and suspend calls.
package u9

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class t_2(private val delegate: Continuation<Any?>) : Continuation<Any?> {
    // UNDECIDED until q() or a resume comes first; then SUSPENDED, or the result for q() to return.
    private val state = AtomicReference<Any?>(UNDECIDED)
    private var handle: DisposableHandle? = null

    override val context get() = delegate.context

    /** Cancelling the context's job gives up the receive's cell and resumes with the cancellation. */
    @OptIn(InternalCoroutinesApi::class)
    fun a(segment: w9.k, slot: Int) {
        handle = context[Job]?.invokeOnCompletion(onCancelling = true) { cause ->
            if (cause != null && segment.cells.compareAndSet(slot, this, w9.e_2.o)) resumeWith(Result.failure(cause))
        }
    }

    /** Resumes with the value; a cancelled receive never gets one, so onCancellation is not needed. */
    fun y(value: Any?, onCancellation: Any?) = resumeWith(Result.success(value))

    /** Releases the cancellation registration. */
    fun x() {
        handle?.dispose()
    }

    /** The result if it came already, else the suspension marker. */
    fun q(): Any? {
        if (state.compareAndSet(UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
        return (state.get() as Result<Any?>).getOrThrow()
    }

    override fun resumeWith(result: Result<Any?>) {
        x()
        if (!state.compareAndSet(UNDECIDED, result)) delegate.resumeWith(result)
    }

    companion object {
        private val UNDECIDED = Any()
        private val SUSPENDED = Any()

        /** Waits the millis out with kotlinx's delay. */
        @JvmStatic
        fun b(millis: Long, continuation: Continuation<Any?>): Any? = suspend { delay(millis) }.startCoroutineUninterceptedOrReturn(continuation)

        @JvmStatic
        fun e(delegate: Continuation<Any?>) = t_2(delegate)

        /** Runs a step that takes an explicit continuation from a suspend function. */
        suspend fun call(step: (Continuation<Any?>) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn { c ->
            step(c.intercepted())
        }
    }
}
