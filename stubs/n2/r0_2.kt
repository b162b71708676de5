// Stand-in for a shrunk library name: the data store state after a failed read; b the error.
package n2

class r0_2(@JvmField val b: Throwable)
