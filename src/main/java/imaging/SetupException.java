/*
 * Checked exception that wraps a cause, taking its message from that cause.
 */
package imaging;

public class SetupException extends Exception {
    public SetupException(Throwable cause) {
        super(cause);
    }
}
