package compat;

/** Kind 0 (the only kind used): the source of output sizes for one camera. */
public class OutputSizeSource {
    public final String cameraId;

    public OutputSizeSource(String cameraId, int kind) {
        this.cameraId = cameraId;
    }
}
