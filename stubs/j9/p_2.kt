// Stand-in for a shrunk library name: a function of two arguments.
package j9

interface p_2 {
    fun invoke(o: Any?, o1: Any?): Any?
}
