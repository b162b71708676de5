// Stand-in for a shrunk androidx.fragment name: the task that swaps an observer wrapper on the live value.
package androidx.fragment.app;

import androidx.lifecycle.b0_2;

import app.securestorage.TaggedHolder;

import camera.ObserverWrapper;

public class d_2 implements Runnable {
    final TaggedHolder holder;
    final ObserverWrapper oldWrapper;
    final ObserverWrapper newWrapper;

    /** Kind 9: the only kind used. */
    public d_2(TaggedHolder holder, ObserverWrapper oldWrapper, ObserverWrapper newWrapper, int kind) {
        this.holder = holder;
        this.oldWrapper = oldWrapper;
        this.newWrapper = newWrapper;
    }

    @Override public void run() {
        b0_2 live = (b0_2) holder.first;
        if (oldWrapper != null) {
            live.removeObserver(oldWrapper);
        }
        live.observeForever(newWrapper);
    }
}
