/*
 * Precondition helpers: checkState throws IllegalStateException with the message, checkArgument a
 * message-less IllegalArgumentException, each only when the condition is false; the message comes
 * before the condition.
 */
package checks;

public final class Conditions {
    private Conditions() {
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
