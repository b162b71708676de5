/*
 * Pairs a capture request's id with its CaptureFailedException, so a failure can be matched to its
 * request.
 */
package capture;

import imaging.CaptureFailedException;

public class RequestError {
    public final int requestId;
    public final CaptureFailedException exception;

    public RequestError(int requestId, CaptureFailedException exception) {
        this.requestId = requestId;
        this.exception = exception;
    }
}
