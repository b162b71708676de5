// Stand-in for a shrunk library name: the final data store state; b the error that ended it.
package n2

class o0_2(@JvmField val b: Throwable)
