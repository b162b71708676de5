// Stand-in for a shrunk library name: the frame gate, a shared-mode synchronizer holding permits.
package j4

import java.util.concurrent.locks.AbstractQueuedSynchronizer

class a_2(permits: Int) : AbstractQueuedSynchronizer() {
    init {
        state = permits
    }

    override fun tryAcquireShared(arg: Int): Int {
        while (true) {
            val left = state - arg
            if (left < 0 || compareAndSetState(left + arg, left)) return left
        }
    }

    override fun tryReleaseShared(arg: Int): Boolean {
        while (true) {
            val now = state
            if (compareAndSetState(now, now + arg)) return true
        }
    }
}
