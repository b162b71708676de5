// Stand-in for a shrunk library name: the Unit value.
package x8

object i_2 {
    @JvmField
    val a: Any = Unit
}
