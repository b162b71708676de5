package quirks;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;

import java.util.ArrayList;
import java.util.List;

/** The quirks of this device, loaded once. */
public final class QuirkStore {
    public static final QuirkStore INSTANCE = new QuirkStore();
    final List<Object> quirks = new ArrayList<>();

    private QuirkStore() {
        if (ExtraSupportedOutputSizeQuirk.load()) {
            quirks.add(new ExtraSupportedOutputSizeQuirk());
        }
    }

    /** The device's quirk of that type, or null. */
    public Object get(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
