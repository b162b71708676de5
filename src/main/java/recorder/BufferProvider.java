package recorder;

import futures.ResultCallback;

public interface BufferProvider {
    /** Hands the next InputBuffer to the callback, at once or later, or the failure to get one. */
    void acquireBuffer(ResultCallback callback);
}
