/*
 * Checked exception that carries only a message and no cause.
 */
package recorder;

public class EncoderNotFoundException extends Exception {
    public EncoderNotFoundException(String message) {
        super(message);
    }
}
