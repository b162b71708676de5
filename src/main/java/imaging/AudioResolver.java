package imaging;

import android.util.Range;

import profiles.AudioSpec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AudioResolver {
    static final List<Integer> COMMON_SAMPLE_RATES = List.of(48000, 44100, 22050, 16000, 11025, 8000);

    private AudioResolver() {
    }

    /** The spec's AudioFormat encoding; -1 means 16-bit PCM (2). */
    public static int resolveAudioFormat(AudioSpec spec) {
        return spec.audioFormat == -1 ? 2 : spec.audioFormat;
    }

    public static int resolveBitDepth(AudioSpec spec) {
        switch (resolveAudioFormat(spec)) {
            case 3:
                return 8;
            case 21:
                return 24;
            case 4:
            case 22:
                return 32;
            default:
                return 16;
        }
    }

    /**
     * The profile's rate when the range holds it, else the common rate nearest to it within the
     * range, else the common rate nearest to it. Every common rate counts as supported for any
     * channels and bitDepth.
     */
    public static int resolveSampleRate(Range<Integer> range, int channels, int bitDepth, int profileRate) {
        if (range.contains(profileRate)) {
            return profileRate;
        }
        List<Integer> rates = new ArrayList<>(COMMON_SAMPLE_RATES);
        rates.sort(Comparator.comparingInt(rate -> Math.abs(rate - profileRate)));
        for (int rate : rates) {
            if (range.contains(rate)) {
                return rate;
            }
        }
        return rates.get(0);
    }
}
