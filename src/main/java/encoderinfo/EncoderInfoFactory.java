/*
 * Finds an encoder for a MediaFormat's MIME type by scanning a MediaCodecList in order and wraps
 * the first match's video capabilities in EncoderInfo; no match raises EncoderNotFoundException.
 */
package encoderinfo;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import recorder.EncoderInfo;
import recorder.EncoderNotFoundException;

import java.util.Arrays;

public final class EncoderInfoFactory {
    private EncoderInfoFactory() {
    }

    /** The first encoder for the format in codecs (null: the device's regular codecs). */
    public static EncoderInfo create(MediaFormat format, MediaCodecList codecs) throws EncoderNotFoundException {
        if (codecs == null) {
            codecs = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        for (MediaCodecInfo info : codecs.getCodecInfos()) {
            if (info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains(mime)) {
                // getVideoCapabilities returns null for a non-video type, so an audio MIME match
                // yields an EncoderInfo with null capabilities.
                return new EncoderInfo(info.getCapabilitiesForType(mime).getVideoCapabilities());
            }
        }
        throw new EncoderNotFoundException("No encoder for " + format);
    }
}
