// Stand-in for a shrunk library name: the api given to data migrations; a(transform) updates the data with it.
package n2

interface j_2 {
    suspend fun a(transform: (Any?, Any?) -> Any?): Any?
}
