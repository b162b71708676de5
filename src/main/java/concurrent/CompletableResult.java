package concurrent;

import futures.ResultCallback;

import listenable.ListenableResult;

import java.util.concurrent.CompletableFuture;

public class CompletableResult extends CompletableFuture<Object> implements ListenableResult {
    /** The callback hears the outcome on the thread that completes this (at once if already done). */
    public void addCallback(ResultCallback callback) {
        whenComplete((value, error) -> {
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(error);
            }
        });
    }
}
