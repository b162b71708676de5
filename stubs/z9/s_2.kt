// Stand-in for a shrunk library name: kotlinx's stack-trace recovery switch; off, so errors are thrown as they are.
package z9

object s_2 {
    @JvmField
    val a = false
}
