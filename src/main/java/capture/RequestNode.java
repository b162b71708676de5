package capture;

import app.securestorage.TaggedHolder;

import scheduling.SharedExecutors;

/** Takes capture requests on the main thread and lets the image queue tag the next frame with each. */
public class RequestNode {
    public CaptureRequest currentRequest;
    public final TaggedHolder pendingHolder;
    public final InputEdge inputEdge;

    public RequestNode(TaggedHolder pendingHolder, InputEdge inputEdge) {
        this.pendingHolder = pendingHolder;
        this.inputEdge = inputEdge;
    }

    public void onRequestAvailable(CaptureRequest request) {
        android.support.v4.media.session.b_2.f();
        currentRequest = request;
        if (pendingHolder != null) {
            pendingHolder.second = request;
        }
        request.future.addCallback(new TaggedHolder(this, request, 13), SharedExecutors.mainThread());
    }
}
