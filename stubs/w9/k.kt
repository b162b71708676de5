// Stand-in for a shrunk library name: a channel segment: c its id, its cells and the next segment.
package w9

import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray

class k(@JvmField val c: Long) {
    @JvmField
    val cells = AtomicReferenceArray<Any?>(e_2.b)

    @JvmField
    val next = AtomicReference<k>()

    /** Drops the link to earlier segments: they link forward only, so none is kept. */
    fun a() {}
}
