// Stand-in for a shrunk library name: a frame that is closed once it has been handled.
package e0

fun interface n1_2 {
    fun close()
}
