package executors;

import compat.FutureResolver;

import concurrent.CompletableResult;
import concurrent.Completer;

import listenable.ListenableResult;

public final class FutureAdapter {
    private FutureAdapter() {
    }

    /** A new result that the resolver completes through its completer. */
    public static ListenableResult getFuture(FutureResolver resolver) {
        CompletableResult result = new CompletableResult();
        resolver.resolve(new Completer(result));
        return result;
    }
}
