package concurrent;

/** Completes its result once; later calls return false. */
public class Completer {
    final CompletableResult result;

    public Completer(CompletableResult result) {
        this.result = result;
    }

    public boolean set(Object value) {
        return result.complete(value);
    }

    public boolean setException(Throwable error) {
        return result.completeExceptionally(error);
    }
}
