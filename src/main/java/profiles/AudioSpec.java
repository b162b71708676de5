package profiles;

import android.util.Range;

/** Requested audio: -1 leaves the channel count or format to the profile and defaults. */
public class AudioSpec {
    public final int channelCount;
    public final Range<Integer> sampleRateRange;
    public final int audioFormat;

    public AudioSpec(int channelCount, Range<Integer> sampleRateRange, int audioFormat) {
        this.channelCount = channelCount;
        this.sampleRateRange = sampleRateRange;
        this.audioFormat = audioFormat;
    }
}
