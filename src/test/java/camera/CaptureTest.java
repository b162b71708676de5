/*
 * Robolectric tests for an image queue that tags images from capture requests, for surface
 * requests, for a capture request handler that reports failures, and for a video encoder's pending
 * input-buffer tasks. Several steps run on a separate thread through onWorker and then idle the
 * main looper, because work posted back to the main thread only takes effect when the looper runs.
 */
package camera;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.ImageReader;
import android.media.MediaCodec;
import android.os.Looper;
import android.view.Surface;
import app.securestorage.TaggedHolder;
import capture.*;
import concurrent.CompletableResult;
import imaging.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import recorder.*;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    final List<Object> got = new ArrayList<>();

    /**
     * Draws and posts one frame to the queue's surface, then idles the main looper so the
     * image-available listener fires.
     */
    static void post(ImageQueue q) {
        Surface s = q.getSurface();
        s.unlockCanvasAndPost(s.lockCanvas(null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs on a worker thread, as the camera's own thread would, then lets the main thread catch up. */
    static void onWorker(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void imageQueue() throws InterruptedException {
        TaggedHolder q = new TaggedHolder(new BackedImageQueue(ImageReader.newInstance(4, 3, 35, 2)));
        assertEquals(asList(4, 3, 35, 2), asList(q.getWidth(), q.getHeight(), q.getImageFormat(), q.getMaxImages()));
        onWorker(() -> q.setImageAvailableListener(got::add, Runnable::run));
        RequestNode n = new RequestNode(q, null);
        CaptureRequest r1 = new CaptureRequest(1, "k", List.of(5)), r2 = new CaptureRequest(2, "k", List.of(6));
        n.onRequestAvailable(r1);
        n.onRequestAvailable(r2);
        // r1 failing moves the node on to r2, so the next image carries r2's tag value 6 for "k".
        r1.future.completeExceptionally(new RuntimeException());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(r2, n.currentRequest);
        post(q);
        post(q);
        assertEquals(asList(q, q), got);
        ImageFrame f = q.acquireNextImage();
        assertEquals(6, f.getImageInfo().info.tags.values.get("k"));
        f.close();
        // The second image gets Tags.EMPTY instead of a request's tags.
        assertSame(Tags.EMPTY, q.acquireLatestImage().getImageInfo().info.tags);
        CaptureRequest r3 = new CaptureRequest(3, "k", List.of(7));
        n.onRequestAvailable(r3);
        // Failing r3 from another thread clears both the node's current request and the queue's
        // second.
        onWorker(() -> r3.future.completeExceptionally(new RuntimeException()));
        assertTrue(n.currentRequest == null && q.second == null);
        // After the listener is cleared, a posted frame no longer reaches got.
        q.clearImageAvailableListener();
        post(q);
        assertEquals(2, got.size());
        q.close();
    }

    @Test public void surfaceRequest() {
        Surface s = ImageReader.newInstance(1, 1, 35, 1).getSurface();
        SurfaceRequest used = new SurfaceRequest(), cancelled = new SurfaceRequest(), failed = new SurfaceRequest();
        for (SurfaceRequest r : asList(used, cancelled, failed)) {
            // Each request gets the same surface, with got::add as its result listener.
            r.provideSurface(s, got::add);
        }
        used.status.complete(null);
        cancelled.cancel();
        failed.status.completeExceptionally(new RuntimeException());
        SurfaceResult a = (SurfaceResult) got.get(0), b = (SurfaceResult) got.get(1);
        // The used request reports status 0 and the failed one status 1, both with the surface.
        // Cancelling reports nothing, hence two results.
        assertEquals(asList(2, 0, 1), asList(got.size(), a.status, b.status));
        assertSame(s, b.surface);
        assertTrue(cancelled.cancellation.isCancelled());
        // getNow(1) returns null, so both the used and the failed requests' cancellation futures
        // completed with null rather than staying open.
        assertEquals(asList(null, null), asList(used.cancellation.getNow(1), failed.cancellation.getNow(1)));
    }

    @Test public void requestHandler() throws InterruptedException {
        CaptureRequestHandler h = new CaptureRequestHandler(new RequestNode(null, new InputEdge(got::add)));
        RequestState aborted = new RequestState();
        aborted.aborted = true;
        // Three batches are queued: request ids 3 and 4, then 5, then 6 under an aborted state.
        h.submit(asList(new PendingResult(3), new PendingResult(4)), new RequestState());
        h.submit(asList(new PendingResult(5)), new RequestState());
        h.submit(asList(new PendingResult(6)), aborted);
        CaptureFailedException cfe = new CaptureFailedException("x", null);
        CompletableResult first = h.pending;
        // A CaptureFailedException from another thread is reported for request 3 as the same
        // object, and the next batch becomes pending.
        onWorker(() -> first.completeExceptionally(cfe));
        assertTrue(got.size() == 1 && h.pending != first);
        // A plain failure is wrapped, so the error for request 5 has it as its cause.
        h.pending.completeExceptionally(new RuntimeException("y"));
        shadowOf(Looper.getMainLooper()).idle();
        // The aborted batch's failure adds no error and leaves pending done.
        h.pending.completeExceptionally(new RuntimeException("z"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(h.pending.isDone());
        RequestError e1 = (RequestError) got.get(0), e2 = (RequestError) got.get(1);
        assertEquals(asList(2, 3, 5), asList(got.size(), e1.requestId, e2.requestId));
        assertSame(cfe, e1.exception);
        assertEquals("y", e2.exception.getCause().getMessage());
        h.submit(asList(new PendingResult(8)), new RequestState());
        // A batch that completes normally reports nothing and leaves pending null.
        h.pending.complete(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(h.pending);
        assertEquals(2, got.size());
    }

    @Test public void encoder() throws Exception {
        VideoEncoder enc = new RecordingSession().encoder;
        PendingTask ok = enc.acquireInputBuffer(), bad = enc.acquireInputBuffer(), codec = enc.acquireInputBuffer();
        // A completed task leaves the pending list while errorCode stays -1.
        ok.complete(null);
        assertEquals(asList(2, -1), asList(enc.pendingTasks.size(), enc.errorCode));
        // A plain failure sets errorCode 0 and a CodecException sets 1, and each finished task
        // leaves the list.
        bad.completeExceptionally(new RuntimeException());
        assertEquals(0, enc.errorCode);
        // The CodecException constructor is not public, so reflection opens it to build one.
        var c = MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        c.setAccessible(true);
        codec.completeExceptionally(c.newInstance(1, 1, "codec"));
        assertEquals(1, enc.errorCode);
        assertTrue(enc.pendingTasks.isEmpty());
    }
}
