/*
 * Immutable video encoder settings: MIME type, frame size, bitrate and frame rate.
 * VideoEncoderConfigs.toFormat turns them into a MediaFormat.
 */
package recorder;

public class VideoEncoderConfig {
    public final String mimeType;
    public final int width;
    public final int height;
    public final int bitrate;
    public final int frameRate;

    public VideoEncoderConfig(String mimeType, int width, int height, int bitrate, int frameRate) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }
}
