package capture;

import app.securestorage.TaggedHolder;

import camera.PendingResult;

import concurrent.CompletableResult;

import scheduling.SharedExecutors;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Issues queued requests one at a time; the camera completes pending when the issued one is done.
 * The owner (this handler) then issues the next.
 */
public class CaptureRequestHandler {
    public final CaptureRequestHandler owner = this;
    public final RequestNode node;
    final ArrayDeque<TaggedHolder> queue = new ArrayDeque<>();
    public CompletableResult pending;

    public CaptureRequestHandler(RequestNode node) {
        this.node = node;
    }

    public void submit(List<PendingResult> captures, RequestState state) {
        queue.add(new TaggedHolder(state, new ArrayList<>(captures), 0));
        if (pending == null || pending.isDone()) {
            issueNextRequest();
        }
    }

    public void issueNextRequest() {
        TaggedHolder request = queue.poll();
        if (request == null) {
            pending = null;
            return;
        }
        pending = new CompletableResult();
        pending.addCallback(new TaggedHolder(this, request, 15), SharedExecutors.mainThread());
    }
}
