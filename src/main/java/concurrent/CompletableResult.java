package concurrent;

import futures.ResultCallback;

import listenable.ListenableResult;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;

public class CompletableResult extends CompletableFuture<Object> implements ListenableResult {
    /** The callback hears the outcome on the thread that completes this (at once if already done). */
    public void addCallback(ResultCallback callback) {
        whenComplete(outcome(callback));
    }

    /** The callback hears the outcome on the executor. */
    public void addCallback(ResultCallback callback, Executor executor) {
        whenCompleteAsync(outcome(callback), executor);
    }

    static BiConsumer<Object, Throwable> outcome(ResultCallback callback) {
        return (value, error) -> {
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(error);
            }
        };
    }
}
