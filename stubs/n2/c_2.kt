// Stand-in for a shrunk library name: the data store state holding the data b.
package n2

class c_2(@JvmField val b: Any?)
