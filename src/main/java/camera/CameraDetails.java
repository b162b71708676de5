/*
 * Exposes a camera's identifier string, the only detail this interface declares.
 */
package camera;

public interface CameraDetails {
    String getCameraId();
}
