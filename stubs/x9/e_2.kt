// Stand-in for a shrunk library name: a flow collector.
package x9

fun interface e_2 {
    fun emit(value: Any?, continuation: a9.d_2): Any?
}
