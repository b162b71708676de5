// Stand-in for a shrunk library name: the producer of a channel flow: each value it is given goes into its channel.
package w9

class q_2(@JvmField val channel: c_2) : x9.e_2 {
    override fun emit(value: Any?, continuation: a9.d_2): Any? {
        channel.send(value)
        return x8.i_2.a
    }
}
