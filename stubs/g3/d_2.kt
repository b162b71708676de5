// Stand-in for a shrunk library name: a holder of one shared value in R.
package g3

class d_2(@JvmField val R: Any)
