/*
 * Owns one VideoEncoder, which keeps a reference back to this session.
 */
package recorder;

public class RecordingSession {
    public final VideoEncoder encoder = new VideoEncoder(this);
}
