package imaging;

import android.view.Surface;

import app.securestorage.TaggedHolder;

import concurrent.CompletableResult;
import concurrent.Completer;

import util.ValueConsumer;

/**
 * A camera's request for a surface. The camera completes status when it is done with the surface;
 * cancel() fails it. cancellation is cancelled with the request, else completed.
 */
public class SurfaceRequest {
    public final CompletableResult status = new CompletableResult();
    public final CompletableResult cancellation = new CompletableResult();

    public SurfaceRequest() {
        status.addCallback(new TaggedHolder(cancellation, new Completer(cancellation), 9));
    }

    /** The listener hears once what became of the surface. */
    public void provideSurface(Surface surface, ValueConsumer listener) {
        status.addCallback(new TaggedHolder(surface, listener, 10));
    }

    public void cancel() {
        status.completeExceptionally(new RequestCancelledException("Surface request cancelled"));
    }
}
