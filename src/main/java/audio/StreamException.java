/*
 * Checked failure DeviceStream.start throws when its AudioRecord cannot start recording.
 */
package audio;

public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }
}
