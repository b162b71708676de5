package camera;

import java.util.Collections;
import java.util.Map;

/** Tags attached to a captured frame, by key. */
public class Tags {
    public static final Tags EMPTY = new Tags(Collections.emptyMap());
    public final Map values;

    public Tags(Map values) {
        this.values = values;
    }
}
