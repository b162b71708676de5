// Stand-in for a shrunk library name: a channel flow; a(producer) sends its values through the producer.
package y9

abstract class c_2 {
    abstract fun a(producer: w9.q_2, continuation: a9.d_2): Any?
}
