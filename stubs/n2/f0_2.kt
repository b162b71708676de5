// Stand-in for a shrunk library name: a small in-memory data store: its state in W, reads through the reader, writes one at a time through g().
package n2

import app.permissions.PipelineCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class f0_2(private val reader: suspend () -> Any?) : j_2 {
    @JvmField
    val W = State()

    private val writer = Writer()

    fun g() = writer

    /** Updates the data with the transform, as an update message handled at once. */
    override suspend fun a(transform: (Any?, Any?) -> Any?): Any? = u9.t_2.call { b(this, p0_2(transform, W.p(), it.context), it) }

    class State {
        @Volatile
        @JvmField
        var value: Any? = y0_2

        fun p() = value
    }

    class Writer {
        private val lock = Mutex()

        fun b(block: c0_2, continuation: Continuation<Any?>): Any? =
            suspend { lock.withLock { block.run() } }.startCoroutineUninterceptedOrReturn(continuation)
    }

    companion object {
        /** Handles an update by the store's state (mode 2 of PipelineCoroutine). */
        @JvmStatic
        fun b(store: f0_2, update: p0_2, continuation: Continuation<Any?>): Any? =
            PipelineCoroutine(store, update, null, 2).invoke(null, continuation)

        /** Reads the data into the state; a failed read leaves the read error there and is thrown. */
        @JvmStatic
        fun d(store: f0_2, continuation: Continuation<Any?>): Any? = suspend {
            store.W.value = try {
                c_2(store.reader())
            } catch (e: Exception) {
                store.W.value = r0_2(e)
                throw e
            }
        }.startCoroutineUninterceptedOrReturn(continuation)
    }
}
