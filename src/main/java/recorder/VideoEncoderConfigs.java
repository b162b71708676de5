/*
 * Turns a VideoEncoderConfig into a platform MediaFormat.
 */
package recorder;

import android.media.MediaFormat;

public final class VideoEncoderConfigs {
    private VideoEncoderConfigs() {
    }

    public static MediaFormat toFormat(VideoEncoderConfig config) {
        // createVideoFormat sets the MIME type and size; bitrate and frame rate follow as integer
        // keys, and no other key is set here.
        MediaFormat format = MediaFormat.createVideoFormat(config.mimeType, config.width, config.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        return format;
    }
}
