/*
 * Checked exception that carries only a message and no cause.
 */
package imaging;

public class CameraLookupException extends Exception {
    public CameraLookupException(String message) {
        super(message);
    }
}
