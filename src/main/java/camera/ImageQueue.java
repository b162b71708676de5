/*
 * Frames come out as ImageFrame through acquireLatestImage or acquireNextImage; a listener set
 * with an executor is handed the queue, and clearImageAvailableListener removes it.
 */
package camera;

import android.view.Surface;

import imaging.ImageFrame;

import java.util.concurrent.Executor;

/** A queue of camera frames written through its surface. */
public interface ImageQueue {
    ImageFrame acquireLatestImage();

    ImageFrame acquireNextImage();

    void setImageAvailableListener(ImageAvailableListener listener, Executor executor);

    void clearImageAvailableListener();

    void close();

    int getImageFormat();

    int getWidth();

    int getHeight();

    int getMaxImages();

    Surface getSurface();
}
