// Stand-in for a shrunk library name: an update message: a the transform, c the store state it saw, d the caller's context.
package n2

import kotlin.coroutines.CoroutineContext

class p0_2(@JvmField val a: (Any?, Any?) -> Any?, @JvmField val c: Any?, @JvmField val d: CoroutineContext)
