// Stand-in for a shrunk library name: an unlimited channel (kotlinx's BufferedChannel) with the receive internals that PipelineCoroutine's mode 5 calls.
package w9

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException

// Cell i of the channel is cell i % e_2.b of segment i / e_2.b. A cell holds null, the element,
// a parked receiver (u9.t_2) or e_2.o once it is done with.
class c_2 {
    @Volatile
    @JvmField
    var senders = 0L

    @Volatile
    @JvmField
    var receivers = 0L

    @Volatile
    @JvmField
    var receiveSegment = k(0)

    @Volatile
    private var sendSegment = receiveSegment

    /** Closed for that senders count; for a receiver only once every sent element is claimed. */
    fun r(sendersCount: Long, isReceiver: Boolean) =
        sendersCount >= CLOSED && (!isReceiver || receivers >= sendersCount - CLOSED)

    /** The senders count without the close bit. */
    fun p() = senders and (CLOSED - 1)

    fun n(): Throwable = ClosedReceiveChannelException("Channel was closed")

    /** The segment with that id, found (or added) from start on, which becomes the receive segment. */
    fun l(id: Long, start: k): k = seek(id, start).also { receiveSegment = it }

    private fun seek(id: Long, start: k): k {
        var segment = start
        while (segment.c < id) {
            segment.next.compareAndSet(null, k(segment.c + 1))
            segment = segment.next.get()
        }
        return segment
    }

    /** Takes the element of the cell, or parks the waiter there (e_2.m) if its sender is yet to come. */
    fun A(segment: k, slot: Int, index: Long, waiter: Any?): Any? {
        val cells = segment.cells
        while (true) {
            val state = cells.get(slot)
            if (state == null) {
                val sent = senders
                // A sender that claimed the cell but has not stored yet moves on; after close none comes.
                if (index < (sent and (CLOSED - 1)) || sent >= CLOSED) {
                    if (cells.compareAndSet(slot, null, e_2.o)) return e_2.o
                } else if (waiter == null) {
                    return e_2.n
                } else if (cells.compareAndSet(slot, null, waiter)) {
                    return e_2.m
                }
            } else if (state === e_2.o) {
                return state
            } else if (cells.compareAndSet(slot, state, e_2.o)) {
                return if (state === NULL) null else state
            }
        }
    }

    /** Hands the element to the receiver parked in the next cell, or stores it there. */
    fun send(element: Any?) {
        while (true) {
            val start = sendSegment
            val index = R.getAndIncrement(this)
            if (index >= CLOSED) throw ClosedSendChannelException("Channel was closed")
            val segment = seek(index / e_2.b, start).also { sendSegment = it }
            val cells = segment.cells
            val slot = (index % e_2.b).toInt()
            if (cells.compareAndSet(slot, null, element ?: NULL)) return
            val state = cells.get(slot)
            if (state is u9.t_2 && cells.compareAndSet(slot, state, e_2.o)) return state.y(element, null)
        }
    }

    /** Closes the channel: receivers parked past the last element fail with n(). */
    fun close() {
        while (true) {
            var segment = sendSegment
            val sent = senders
            if (sent >= CLOSED) return
            if (R.compareAndSet(this, sent, sent + CLOSED)) {
                for (index in sent until receivers) {
                    segment = seek(index / e_2.b, segment)
                    val waiter = segment.cells.getAndSet((index % e_2.b).toInt(), e_2.o)
                    if (waiter is u9.t_2) waiter.resumeWith(Result.failure(n()))
                }
                return
            }
        }
    }

    companion object {
        private const val CLOSED = 1L shl 60
        private val NULL = Any()

        @JvmField
        val R: AtomicLongFieldUpdater<c_2> = AtomicLongFieldUpdater.newUpdater(c_2::class.java, "senders")

        @JvmField
        val S: AtomicLongFieldUpdater<c_2> = AtomicLongFieldUpdater.newUpdater(c_2::class.java, "receivers")

        @JvmField
        val W: AtomicReferenceFieldUpdater<c_2, k> =
            AtomicReferenceFieldUpdater.newUpdater(c_2::class.java, k::class.java, "receiveSegment")
    }
}
