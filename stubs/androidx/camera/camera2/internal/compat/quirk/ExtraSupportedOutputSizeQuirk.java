// Stand-in for androidx.camera.camera2's quirk: extra output sizes on the Moto E5 Play.
package androidx.camera.camera2.internal.compat.quirk;

import android.os.Build;

public class ExtraSupportedOutputSizeQuirk {
    public static boolean load() {
        return "motorola".equalsIgnoreCase(Build.BRAND) && "moto e5 play".equalsIgnoreCase(Build.MODEL);
    }
}
