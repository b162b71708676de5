// Stand-in for a shrunk library name: intercepts a continuation with its context's interceptor.
package u0

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

object e_2 {
    @JvmStatic
    fun A(continuation: Continuation<Any?>): Continuation<Any?> =
        continuation.context[ContinuationInterceptor]?.interceptContinuation(continuation) ?: continuation
}
