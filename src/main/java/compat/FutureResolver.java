package compat;

import androidx.lifecycle.b0_2;

import app.securestorage.TaggedHolder;

import concurrent.Completer;

/** Kind 10 (the only kind used): completes with the current value of the holder's live value. */
public class FutureResolver {
    final TaggedHolder holder;

    public FutureResolver(TaggedHolder holder, int kind) {
        this.holder = holder;
    }

    public void resolve(Completer completer) {
        Object value = ((b0_2) holder.first).getValue();
        if (value == null) {
            completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
        } else {
            completer.set(value);
        }
    }
}
