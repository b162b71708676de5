// Stand-in for a shrunk library name: a holder of the latest value a collector gave it.
package f2

class a_2 {
    @Volatile
    @JvmField
    var a: Any? = null
}
