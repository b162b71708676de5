// Stand-in for a shrunk library name: channel constants: b the segment size; m, n, o what a cell gives a receiver (suspended, no element yet without a waiter, failed).
package w9

object e_2 {
    @JvmField
    val b = 4

    @JvmField
    val m = Any()

    @JvmField
    val n = Any()

    @JvmField
    val o = Any()
}
