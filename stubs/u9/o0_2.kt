// Stand-in for a shrunk library name: a job; a() tells whether it is active.
package u9

interface o0_2 {
    fun a(): Boolean
}
