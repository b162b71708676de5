package collection;

public final class Markers {
    /** Marks a removed slot until the map compacts. */
    public static final Object DELETED = new Object();

    private Markers() {
    }
}
