/*
 * Checked exception that carries both a message and its cause.
 */
package imaging;

public class CaptureFailedException extends Exception {
    public CaptureFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
