// Stand-in for a shrunk library name: an actor: its scope R, message handler S, channel T and U holding the AtomicInteger of pending messages.
package a7

class l(@JvmField val R: kotlinx.coroutines.CoroutineScope, @JvmField val S: app.permissions.PipelineCoroutine, @JvmField val T: w9.c_2, @JvmField val U: g3.d_2)
