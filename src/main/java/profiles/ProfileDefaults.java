package profiles;

import android.util.Range;

public final class ProfileDefaults {
    /** Any bitrate: used when no encoder tells its own range. */
    public static final Range<Integer> BITRATE_RANGE = new Range<>(0, Integer.MAX_VALUE);

    private ProfileDefaults() {
    }
}
