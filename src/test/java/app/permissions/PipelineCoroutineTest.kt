/*
 * Tests PipelineCoroutine in several modes, chosen by its last constructor argument, running each
 * from runBlocking and checking effects that can be seen. These are the timing and close count of
 * throttled frames, the value a store holds after migrations or updates, the elements an actor
 * loop receives from a channel, and a value collected from a flow into a holder. Step stands in
 * for a two-argument suspend lambda whose body applies a plain function to the first argument.
 */
package app.permissions

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import u9.t_2.Companion.call

class PipelineCoroutineTest {
    // A transform as the project compiles one: a suspend lambda of two arguments.
    class Step(val f: (Any?) -> Any?, c: Continuation<Any?>? = null) : c9.g_2(2, c), (Any?, Any?) -> Any? {
        /**
         * Set by create from the first argument; invokeSuspend passes it to f and ignores its own
         * argument.
         */
        var arg: Any? = null
        override fun create(o: Any?, continuation: Continuation<Any?>) = Step(f, continuation).also { it.arg = o }
        override fun invokeSuspend(o: Any?) = f(arg)
        /**
         * Each call builds a fresh Step, so one Step can be reused across invocations without
         * sharing arg.
         */
        override fun invoke(o: Any?, o1: Any?) = (create(o, o1 as Continuation<Any?>) as Step).invokeSuspend(Unit)
    }

    private val done = object : Continuation<Any?> {
        override val context = EmptyCoroutineContext
        // Drops the result; used where the test checks side effects, not the outcome.
        override fun resumeWith(result: Result<Any?>) {}
    }

    private suspend fun go(p: PipelineCoroutine, arg: Any? = null) = call { p.invoke(arg, it) }

    /**
     * The exception the pipeline threw, or null when it succeeded.
     */
    private suspend fun failure(p: PipelineCoroutine, arg: Any? = null) = runCatching { go(p, arg) }.exceptionOrNull()

    @Test
    fun frameWaitedForThenClosed() = runBlocking<Unit> {
        var closed = 0
        val frame = e0.n1_2 { closed++ }
        val gate = j4.a_2(2)
        val start = System.currentTimeMillis()
        // Rate 50 means a 20 ms interval, and the assert shows that even with no previous frame
        // time the call waited at least that long.
        go(PipelineCoroutine(FrameThrottle(50, null, g3.d_2(gate)), frame, null, 0))
        assertTrue(System.currentTimeMillis() - start >= 20)
        // The last frame 8 ms ago at rate 50: 12 ms are left.
        val now = System.currentTimeMillis()
        go(PipelineCoroutine(FrameThrottle(50.0, now - 8, g3.d_2(gate)), frame, null, 0))
        // The check asks for 11 ms, one under the 12 ms left, so a clock tick between the two
        // reads does not fail it.
        assertTrue(System.currentTimeMillis() - now >= 11)
        // Each pipeline closes its frame once it passes, so two runs give two closes.
        assertEquals(2, closed)
        // No permit left: the next frame waits at the gate until one is released.
        val waiting = thread { PipelineCoroutine(FrameThrottle(null, null, g3.d_2(gate)), frame, null, 0).invoke(null, done) }
        // The sleep gives the thread time to reach the gate; a close count still at 2 shows it is
        // blocked there.
        Thread.sleep(100)
        assertEquals(2, closed)
        // Releasing one permit lets the waiting thread pass, and its frame is then closed.
        gate.releaseShared(1)
        waiting.join()
        assertEquals(3, closed)
        // A NaN rate is rejected with IllegalArgumentException, with or without a last frame time.
        for (last in listOf(null, 0L)) {
            assertThrows(IllegalArgumentException::class.java) {
                PipelineCoroutine(FrameThrottle(Double.NaN, last, g3.d_2(gate)), frame, null, 0).invoke(null, done)
            }
        }
    }

    @Test
    fun migrationsRunInOrder() = runBlocking<Unit> {
        val store = n2.f0_2 { 1 }
        // Steps apply in list order to the stored 1: (1 + 1) × 10 = 20, where the other order
        // would give 11.
        go(PipelineCoroutine(listOf(Step({ it as Int + 1 }), Step({ it as Int * 10 })), null, 1), store)
        assertEquals(20, (store.W.p() as n2.c_2).b)
    }

    @Test
    fun updateHandledByStoreState() = runBlocking<Unit> {
        var reads = 0
        // The first read throws an IOException; each later read returns 5.
        val store = n2.f0_2 { if (reads++ == 0) throw IOException("disk") else 5 }
        val handler = PipelineCoroutine(store, null, 4)
        val update = { seen: Any? -> n2.p0_2(Step({ it as Int + 1 }), seen, coroutineContext) }
        assertEquals("disk", failure(handler, update(n2.y0_2))?.message)
        val readError = store.W.p() as n2.r0_2
        // An update that saw an earlier state gets the read error; one that saw it reads again.
        assertSame(readError.b, failure(handler, update(n2.y0_2)))
        // This update saw the read-error state itself, so the store reads again (5) and applies
        // +1.
        go(handler, update(readError))
        go(handler, update(store.W.p()))
        // 5 from the second read, plus 1 from each of two updates, gives 7; a read count of 2
        // shows the last update did not read again.
        assertEquals(7, (store.W.p() as n2.c_2).b)
        assertEquals(2, reads)
        val ended = IllegalStateException("ended")
        // The remaining checks set the state by hand and look at the exception each update meets.
        store.W.value = n2.o0_2(ended)
        assertSame(ended, failure(handler, update(null)))
        store.W.value = n2.q0_2
        assertTrue(failure(handler, update(null))!!.message!!.startsWith("This is a bug"))
        store.W.value = "unknown"
        // A state of no known kind falls through the handler's when expression, which throws
        // NoWhenBranchMatchedException.
        assertTrue(failure(handler, update(null)) is NoWhenBranchMatchedException)
    }

    /**
     * Returns a deferred holding the exception that ended the loop, or null; each value the loop
     * gets is appended to got, and scope lets a test pass a cancelled scope.
     */
    private fun CoroutineScope.loop(channel: w9.c_2, got: MutableList<Any?>, pending: Int, scope: CoroutineScope = this) =
        async {
            val actor = a7.l(scope, PipelineCoroutine(x9.e_2 { v, _ -> got.add(v) }, null, 9), channel, g3.d_2(AtomicInteger(pending)))
            failure(PipelineCoroutine(actor, null, 5))
        }

    @Test(timeout = 10000)
    fun actorReceivesEachMessage() = runBlocking<Unit> {
        val channel = w9.c_2()
        val got = mutableListOf<Any?>()
        // Five elements are expected, as the later assert shows: a, then 1 to 4, after which the
        // loop ends with null.
        val actor = loop(channel, got, 5)
        // yield lets the async body run until its first receive suspends.
        yield()
        // The first receive has suspended; a send resumes it, the rest come through a channel flow.
        assertEquals(listOf<Any?>(), got)
        channel.send("a")
        val upstream = x9.d_2 { collector, c -> for (v in 1..4) collector.emit(v, c); Unit }
        // The four values emitted upstream reach the loop after a, in emission order.
        go(PipelineCoroutine(y9.d_2(upstream), null, 7), w9.q_2(channel))
        assertEquals(null, actor.await())
        assertEquals(listOf("a", 1, 2, 3, 4), got)

        // Closing fails a parked receive after the element sent before it.
        val closing = w9.c_2()
        val seen = mutableListOf<Any?>()
        // Expects three elements but gets only null before the close, so the loop ends with
        // ClosedReceiveChannelException.
        val closed = loop(closing, seen, 3)
        yield()
        closing.send(null)
        yield()
        closing.close()
        assertTrue(closed.await() is ClosedReceiveChannelException)
        assertEquals(listOf(null), seen)

        // A cancelled scope ends the loop before it receives; a cancelled receive gives up its cell.
        assertTrue(loop(channel, got, 1, CoroutineScope(Job().apply { cancel() })).await() is CancellationException)
        // This loop parks on receive and is then cancelled, so the later send of b must reach the
        // next loop.
        val cancelled = loop(channel, got, 1)
        yield()
        cancelled.cancel()
        cancelled.join()
        channel.send("b")
        assertEquals(null, loop(channel, got, 1).await())
        // b arriving in got shows the cancelled receive did not take it.
        assertEquals("b", got.last())
    }

    @Test
    fun flowCollectedIntoHolder() = runBlocking<Unit> {
        val holder = f2.a_2()
        // The single emitted value is what the holder reads back afterwards.
        go(PipelineCoroutine(x9.d_2 { collector, c -> collector.emit("v", c) }, holder, null, 6))
        assertEquals("v", holder.a)
    }
}
