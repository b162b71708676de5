// Stand-in for a shrunk library name: a data store state that updates must never meet.
package n2

object q0_2
