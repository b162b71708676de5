// Stand-in for a shrunk library name: the continuation, Kotlin's own Continuation.
package a9

interface d_2 : kotlin.coroutines.Continuation<Any?>
