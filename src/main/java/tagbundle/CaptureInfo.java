package tagbundle;

import camera.Tags;

/** What is known of one capture: its result (if any), tags and timestamp. */
public class CaptureInfo {
    public final Object captureResult;
    public final Tags tags;
    public final long timestamp;

    public CaptureInfo(Object captureResult, Tags tags, long timestamp) {
        this.captureResult = captureResult;
        this.tags = tags;
        this.timestamp = timestamp;
    }
}
