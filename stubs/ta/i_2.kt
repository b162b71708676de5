// Stand-in for a shrunk library name: runs data migrations.
package ta

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object i_2 {
    /** Runs each migration, in order, as an update through the api. */
    @JvmStatic
    fun a(migrations: List<*>, api: n2.j_2, continuation: Continuation<Any?>): Any? =
        suspend { for (migration in migrations) api.a(migration as (Any?, Any?) -> Any?) }.startCoroutineUninterceptedOrReturn(continuation)
}
