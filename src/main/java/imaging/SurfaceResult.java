package imaging;

import android.view.Surface;

/** What became of a provided surface: status 0 used, 1 request cancelled. */
public class SurfaceResult {
    public final int status;
    public final Surface surface;

    public SurfaceResult(int status, Surface surface) {
        this.status = status;
        this.surface = surface;
    }
}
