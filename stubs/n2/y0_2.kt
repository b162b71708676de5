// Stand-in for a shrunk library name: the data store state before the data is read.
package n2

object y0_2
