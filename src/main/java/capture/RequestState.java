/*
 * Per-request flag, false at first; CaptureRequestHandler.submit queues it with its captures.
 */
package capture;

public class RequestState {
    public boolean aborted;
}
