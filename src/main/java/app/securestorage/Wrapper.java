package app.securestorage;

import java.util.Objects;

/** Holds a component's source; a null source is refused. */
public final class Wrapper {
    public final Object source;

    private Wrapper(Object source) {
        this.source = Objects.requireNonNull(source, "source");
    }

    public static Wrapper wrap(Object source) {
        return new Wrapper(source);
    }
}
