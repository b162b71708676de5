/*
 * Checked exception with only a message; SurfaceRequest.cancel() fails its status with one.
 */
package imaging;

public class RequestCancelledException extends Exception {
    public RequestCancelledException(String message) {
        super(message);
    }
}
