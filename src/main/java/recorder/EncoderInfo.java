/*
 * Wraps a codec's video capabilities; only the bitrate range is exposed, read from the platform on
 * each call.
 */
package recorder;

import android.media.MediaCodecInfo;
import android.util.Range;

public class EncoderInfo {
    final MediaCodecInfo.VideoCapabilities capabilities;

    public EncoderInfo(MediaCodecInfo.VideoCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public Range<Integer> getBitrateRange() {
        return capabilities.getBitrateRange();
    }
}
