/*
 * Suspend lambda with one body per mode: a frame-timed gate-and-close step, a migration run,
 * update steps on an n2.f0_2 store, a block call on a stored value, a message loop that receives
 * from a channel and hands each element to a consumer, and several flow collect, produce and emit
 * steps. Each body is a small state machine on the shared label field. input and captured hold the
 * per-mode arguments. create copies them into a fresh instance, and invoke runs that copy from
 * label 0.
 */
package app.permissions

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.roundToLong
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

// Suspend lambda shared by several call sites; mode selects which body runs.
class PipelineCoroutine : c9.g_2, (Any?, Any?) -> Any? {
    /**
     * Resume point of the running body, where 0 means not yet started; each body accepts only the
     * labels it sets and throws IllegalStateException for any other.
     */
    @JvmField
    var label: Int = 0

    /**
     * Fixed at construction; create passes it on so the copy runs the same body.
     */
    @JvmField
    val mode: Int

    /**
     * Per-mode argument, set either by the constructor or by create from the lambda's first
     * argument; mode 5 also parks its consumer here across a suspended receive.
     */
    @JvmField
    var input: Any? = null

    /**
     * Cast in create and invokeSuspend to the type the mode expects; a wrong type fails there with
     * ClassCastException.
     */
    @JvmField
    val captured: Any?

    constructor(block: (Any?, Any?) -> Any?, data: n2.c_2, continuation: Continuation<Any?>?) : super(2, continuation) {
        // This constructor always gives mode 3, with the block in input and an n2.c_2 whose b
        // field becomes the block's argument.
        mode = 3
        input = block as c9.g_2
        captured = data
    }

    /**
     * Used for modes 1, 4, 5, 7, 8 and 9; create then copies o into input for all of them except
     * mode 5, which leaves input null.
     */
    constructor(captured: Any?, continuation: Continuation<Any?>?, mode: Int) : super(2, continuation) {
        this.mode = mode
        this.captured = captured
    }

    /**
     * Used for modes 0, 2 and 6, which take both arguments up front and ignore the lambda's first
     * argument.
     */
    constructor(input: Any?, captured: Any?, continuation: Continuation<Any?>?, mode: Int) : super(2, continuation) {
        this.mode = mode
        this.input = input
        this.captured = captured
    }

    /**
     * Builds a new instance for the same mode from the stored arguments. For modes 1, 4, 7, 8 and
     * the final branch, the value passed to invoke becomes the body's input.
     */
    override fun create(o: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        when (mode) {
            0 -> return PipelineCoroutine(input as FrameThrottle, captured as e0.n1_2, continuation, 0)
            1 -> {
                val coroutine = PipelineCoroutine(captured as List<*>, continuation, 1)
                coroutine.input = o
                return coroutine
            }
            2 -> return PipelineCoroutine(input as n2.f0_2, captured as n2.p0_2, continuation, 2)
            3 -> return PipelineCoroutine(input as (Any?, Any?) -> Any?, captured as n2.c_2, continuation)
            4 -> {
                val coroutine = PipelineCoroutine(captured as n2.f0_2, continuation, 4)
                coroutine.input = o
                return coroutine
            }
            5 -> return PipelineCoroutine(captured as a7.l, continuation, 5)
            6 -> return PipelineCoroutine(input as x9.d_2, captured as f2.a_2, continuation, 6)
            7 -> {
                val coroutine = PipelineCoroutine(captured as y9.c_2, continuation, 7)
                coroutine.input = o
                return coroutine
            }
            8 -> {
                val coroutine = PipelineCoroutine(captured as y9.d_2, continuation, 8)
                coroutine.input = o
                return coroutine
            }
            else -> {
                // Any mode outside 0 to 8 is rebuilt as mode 9.
                val coroutine = PipelineCoroutine(captured as x9.e_2, continuation, 9)
                coroutine.input = o
                return coroutine
            }
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        // Each call runs a new copy, so this instance serves only as a template and its own label
        // stays 0.
        return (create(o, o1 as Continuation<Any?>) as PipelineCoroutine).invokeSuspend(Unit)
    }

    @OptIn(InternalCoroutinesApi::class)
    override fun invokeSuspend(o: Any?): Any? {
        // Bodies that only forward to one call return Unit unless that call suspends, so the
        // callee's result is discarded.
        var result: Any? = Unit
        when (mode) {
            0 -> {
                val throttle = input as FrameThrottle
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1 && step != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    // With a null frame rate there is no wait, and control goes straight to the
                    // gate acquire and close that follow the if.
                    val frameRate = throttle.frameRate
                    if (frameRate != null) {
                        val rate = frameRate.toDouble()
                        if (throttle.lastFrameTime == null) {
                            // First frame uses the full interval. A rate of 30 gives 1000 / 30.0 =
                            // 33.33, which rounds to 33 and is passed to u9.t_2.b. A rate of 0
                            // gives infinity, which Math.round turns into Long.MAX_VALUE. A NaN
                            // rate is rejected.
                            val frameInterval = 1000 / rate
                            if (frameInterval.isNaN()) {
                                throw IllegalArgumentException("Cannot round NaN value.")
                            }
                            val rounded = Math.round(frameInterval)
                            // Labels 1 and 2 both resume into the gate acquire and close, so which
                            // wait ran has no effect afterward.
                            label = 1
                            if (u9.t_2.b(rounded, this) == suspended) {
                                return suspended
                            }
                        } else {
                            // Wait only for what is left of the frame interval since the last frame
                            val frameInterval = (1000 / rate).roundToLong()
                            val now = System.currentTimeMillis()
                            val lastFrameTime = throttle.lastFrameTime!!
                            // With an interval of 33 and a last frame 10 ms ago, this gives 23. If
                            // more than the interval has passed, the value is zero or negative and
                            // is passed on unchanged.
                            val remaining = frameInterval - (now - lastFrameTime)
                            label = 2
                            if (u9.t_2.b(remaining, this) == suspended) {
                                return suspended
                            }
                        }
                    }
                }
                (throttle.gate.R as j4.a_2).acquireSharedInterruptibly(1)
                (captured as e0.n1_2).close()
                return result
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    // The n2.j_2 here is the lambda's first argument, copied into input by create.
                    val api = input as n2.j_2
                    val migrations = captured as List<*>
                    label = 1
                    if (ta.i_2.a(migrations, api, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            2 -> {
                val update = captured as n2.p0_2
                val store = input as n2.f0_2
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    // Steps 1 and 3 end the body on resume, returning the resumed value as the
                    // result; step 2 falls through to the final update call.
                    if (step == 1) {
                        f5.a_2.J(o)
                        return o
                    }
                    if (step != 2) {
                        if (step != 3) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        f5.a_2.J(o)
                        return o
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    // The current state picks the path. n2.c_2 goes straight to the update call.
                    // n2.r0_2 or n2.y0_2 must be the same instance recorded in update.c. n2.o0_2
                    // rethrows its stored throwable, and n2.q0_2 is rejected.
                    val state = store.W.p()
                    if (state is n2.c_2) {
                        val transform = update.a
                        val callerContext = update.d
                        label = 1
                        // The call's result, either a value or COROUTINE_SUSPENDED, is returned as
                        // is with label 1 set for the resume.
                        return store.g().b(n2.c0_2(store, callerContext, transform, null), this)
                    }
                    if (state !is n2.r0_2 && state !is n2.y0_2) {
                        if (state is n2.o0_2) {
                            throw state.b
                        }
                        if (state is n2.q0_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        throw NoWhenBranchMatchedException()
                    }
                    // This is an identity check, not an equality check: if the state is no longer
                    // the instance held in update.c, its b throwable is thrown instead of
                    // updating.
                    if (state !== update.c) {
                        throw (state as n2.r0_2).b
                    }
                    label = 2
                    // n2.f0_2.d must finish before the update below; a suspension here resumes at
                    // step 2, which falls through to that update.
                    if (n2.f0_2.d(store, this) == suspended) {
                        return suspended
                    }
                }
                val transform = update.a
                val callerContext = update.d
                // This is the same call as on the n2.c_2 path, under label 3 so its resume is told
                // apart from label 1.
                label = 3
                return store.g().b(n2.c0_2(store, callerContext, transform, null), this)
            }
            3 -> {
                val outcome: Any?
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                    outcome = o
                } else {
                    f5.a_2.J(o)
                    val block = input as c9.g_2
                    val value = (captured as n2.c_2).b
                    label = 1
                    // The block's return value goes straight back, so a suspension propagates
                    // unchecked, and the resume at label 1 returns whatever it is resumed with.
                    outcome = (block as (Any?, Any?) -> Any?).invoke(value, this)
                }
                return outcome
            }
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    // The update comes from the lambda's first argument and is passed with the
                    // captured store to n2.f0_2.b.
                    val update = input as n2.p0_2
                    val store = captured as n2.f0_2
                    label = 1
                    if (n2.f0_2.b(store, update, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            5 -> {
                // actor.S is the consumer, actor.T the channel, and actor.U leads to an
                // AtomicInteger counter. The loop ends only when that counter reaches zero after a
                // handled element, or when an exception is thrown.
                val actor = captured as a7.l
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        if (step != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        f5.a_2.J(o)
                    } else {
                        // This is the resume after a suspended receive: input still holds the
                        // consumer, and o is the delivered element.
                        val consume = input as PipelineCoroutine
                        f5.a_2.J(o)
                        // input is cleared and label 2 set before the consumer runs, so a
                        // suspension inside it resumes at the counter step instead of calling the
                        // consumer again.
                        input = null
                        label = 2
                        if (consume.invoke(o, this) == suspended) {
                            return suspended
                        }
                    }
                    // If the counter is 2, it becomes 1 and the loop receives again; the next
                    // handled element takes it to 0 and the body returns Unit.
                    if (((actor.U as g3.d_2).R as AtomicInteger).decrementAndGet() == 0) {
                        return result
                    }
                } else {
                    f5.a_2.J(o)
                    // The counter must already be positive on entry, or the body fails before
                    // receiving anything.
                    if (((actor.U as g3.d_2).R as AtomicInteger).get() <= 0) {
                        throw IllegalStateException("Check failed.")
                    }
                }
                messages@ while (true) {
                    // Before each receive, the loop stops with a cancellation exception if the Job
                    // in actor.R's context is no longer active.
                    val job = actor.R.coroutineContext[Job]
                    if (job != null && !job.isActive) {
                        throw job.getCancellationException()
                    }
                    val consume = actor.S as PipelineCoroutine
                    val channel = actor.T as w9.c_2
                    // The consumer is parked in input under label 1 so it can still be reached if
                    // the receive suspends.
                    input = consume
                    label = 1
                    // Receives the next message from the channel
                    val sendersCounter = w9.c_2.R
                    val receiversCounter = w9.c_2.S
                    val receiveSegmentRef = w9.c_2.W
                    var segment = receiveSegmentRef.get(channel) as w9.k
                    // Each pass claims the next receive index and tries its slot; the walk ends
                    // once channel.r reports true for the senders counter.
                    while (!channel.r(sendersCounter.get(channel), true)) {
                        val index = receiversCounter.getAndIncrement(channel)
                        val segmentSize = w9.e_2.b
                        // If segmentSize were 32, index 70 would map to segment 2, slot 6. A
                        // segment with a different id is looked up with channel.l, and a null
                        // result retries with a new index.
                        val segmentId = index / segmentSize
                        val slot = (index % segmentSize).toInt()
                        if (segment.c != segmentId) {
                            val found = channel.l(segmentId, segment) ?: continue
                            segment = found
                        }
                        // The first try passes no continuation, so suspendMarker is not a valid
                        // answer here and is treated as an internal error.
                        var received = channel.A(segment, slot, index, null)
                        val suspendMarker = w9.e_2.m
                        if (received === suspendMarker) {
                            throw IllegalStateException("unexpected")
                        }
                        val failedMarker = w9.e_2.o
                        // For failedMarker, segment.a() runs only when the index is below
                        // channel.p(), and then the walk moves on to a fresh index.
                        if (received === failedMarker) {
                            if (index < channel.p()) {
                                segment.a()
                            }
                            continue
                        }
                        if (received === w9.e_2.n) {
                            // No element yet: suspend until a sender delivers one or the channel closes
                            val continuation = u9.t_2.e(intercepted())
                            try {
                                // The slot is retried with the continuation. suspendMarker hands
                                // segment and slot to continuation.a, failedMarker continues the
                                // walk over later slots, and any other value goes to
                                // continuation.y.
                                val retried = channel.A(segment, slot, index, continuation)
                                if (retried === suspendMarker) {
                                    continuation.a(segment, slot)
                                } else if (retried === failedMarker) {
                                    if (index < channel.p()) {
                                        segment.a()
                                    }
                                    var current = receiveSegmentRef.get(channel) as w9.k
                                    while (true) {
                                        // In this inner walk, a true channel.r resumes the
                                        // continuation with channel.n() as its failure rather than
                                        // throwing.
                                        if (channel.r(sendersCounter.get(channel), true)) {
                                            continuation.resumeWith(Result.failure(channel.n()))
                                            break
                                        }
                                        val nextIndex = receiversCounter.getAndIncrement(channel)
                                        val nextSegmentSize = w9.e_2.b
                                        val nextSegmentId = nextIndex / nextSegmentSize
                                        val nextSlot = (nextIndex % nextSegmentSize).toInt()
                                        val nextSegment: w9.k
                                        if (current.c != nextSegmentId) {
                                            nextSegment = channel.l(nextSegmentId, current) ?: continue
                                        } else {
                                            nextSegment = current
                                        }
                                        // The outcomes match the outer walk, except that a found
                                        // value goes to the continuation and a w9.e_2.n result
                                        // counts as an internal error.
                                        val value = channel.A(nextSegment, nextSlot, nextIndex, continuation)
                                        if (value === w9.e_2.m) {
                                            continuation.a(nextSegment, nextSlot)
                                            break
                                        }
                                        if (value !== w9.e_2.o) {
                                            if (value === w9.e_2.n) {
                                                throw IllegalStateException("unexpected")
                                            }
                                            nextSegment.a()
                                            continuation.y(value, null)
                                            break
                                        }
                                        if (nextIndex < channel.p()) {
                                            nextSegment.a()
                                        }
                                        current = nextSegment
                                    }
                                } else {
                                    segment.a()
                                    continuation.y(retried, null)
                                }
                            } catch (e: Throwable) {
                                // Any throwable during registration calls continuation.x() before
                                // being rethrown.
                                continuation.x()
                                throw e
                            }
                            // continuation.q() yields either the element or COROUTINE_SUSPENDED,
                            // which is checked below.
                            received = continuation.q()
                        } else {
                            // An element came back on the first try, so segment.a() runs and the
                            // element is used directly.
                            segment.a()
                        }
                        // Suspending here keeps label 1 and the consumer in input, so the resume
                        // enters step 1 with the element as o.
                        if (received == suspended) {
                            return suspended
                        }
                        input = null
                        label = 2
                        if (consume.invoke(received, this) == suspended) {
                            return suspended
                        }
                        if (((actor.U as g3.d_2).R as AtomicInteger).decrementAndGet() == 0) {
                            return result
                        }
                        // The counter is still positive, so the loop checks the Job and receives
                        // again.
                        continue@messages
                    }
                    // Reached when channel.r reports true before an element is taken.
                    val error = channel.n()
                    throw error
                }
            }
            6 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    val flow = input as x9.d_2
                    // The captured f2.a_2 is wrapped in n2.q_2 with the argument 2, and the flow
                    // in input is collected into it.
                    val collector = n2.q_2(captured as f2.a_2, 2)
                    label = 1
                    if (flow.collect(collector, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            7 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    val producer = input as w9.q_2
                    val channelFlow = captured as y9.c_2
                    label = 1
                    // The producer is the lambda's first argument, cast to w9.q_2.
                    if (channelFlow.a(producer, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            8 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    val collector = input as x9.e_2
                    val operator = captured as y9.d_2
                    label = 1
                    // Collection is handed to the operator's T flow, with the collector taken from
                    // the lambda's first argument.
                    if (operator.T.collect(collector, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f5.a_2.J(o)
                } else {
                    f5.a_2.J(o)
                    // Emits the lambda's first argument, which create stored in input, to the
                    // captured collector.
                    val value = input
                    val collector = captured as x9.e_2
                    label = 1
                    if (collector.emit(value, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
        }
    }
}
