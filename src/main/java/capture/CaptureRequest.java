package capture;

import concurrent.CompletableResult;

import java.util.List;

/** A capture request; the camera completes its future when the capture is done or fails. */
public class CaptureRequest {
    public final int requestId;
    public final String tagKey;
    public final List tagValues;
    public final CompletableResult future = new CompletableResult();

    public CaptureRequest(int requestId, String tagKey, List tagValues) {
        this.requestId = requestId;
        this.tagKey = tagKey;
        this.tagValues = tagValues;
    }
}
