package metadata;

/** The shared provider that default-kind holders keep beside their sparse array. */
public final class DefaultProvider {
    public static final DefaultProvider INSTANCE = new DefaultProvider();

    private DefaultProvider() {
    }
}
