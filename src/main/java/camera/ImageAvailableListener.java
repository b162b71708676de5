/*
 * Receives the ImageQueue it was registered on through setImageAvailableListener.
 */
package camera;

public interface ImageAvailableListener {
    void onImageAvailable(ImageQueue queue);
}
