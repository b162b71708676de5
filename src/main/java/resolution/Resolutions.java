package resolution;

import android.util.Size;

public final class Resolutions {
    /** 720p, the size of the extra quality-4 profile. */
    public static final Size TARGET_SIZE = new Size(1280, 720);

    private Resolutions() {
    }
}
