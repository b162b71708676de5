/*
 * Keeps a fixed list of quirk objects and filters it by type.
 */
package imaging;

import java.util.ArrayList;
import java.util.List;

/** The quirks that apply to this device. */
public class QuirkList {
    final List<?> quirks;

    public QuirkList(List<?> quirks) {
        this.quirks = quirks;
    }

    /**
     * A new list of each quirk that is an instance of the type, subclasses included, in stored
     * order; empty when none match.
     */
    public <T> ArrayList<T> getAll(Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                found.add(type.cast(quirk));
            }
        }
        return found;
    }
}
