/*
 * Adapts a platform ImageReader to ImageQueue, so callers get ImageFrame objects instead of
 * platform Images. Each acquired Image is wrapped in a ClosableResource that holds the image's
 * size and an info holder with no capture result, empty tags and the image's timestamp; closing
 * the frame closes the Image. The reader posts availability on the main looper, and the listener
 * is then run on the caller's executor.
 */
package imaging;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import camera.ImageAvailableListener;
import camera.ImageQueue;
import camera.Tags;

import imageinfo.ImageInfoHolder;

import tagbundle.CaptureInfo;

import java.util.concurrent.Executor;

/** An image queue backed by a platform ImageReader; its images come out as untagged frames. */
public class BackedImageQueue implements ImageQueue {
    final ImageReader reader;

    public BackedImageQueue(ImageReader reader) {
        this.reader = reader;
    }

    /**
     * Null when the reader had no image, so callers must check; the size is read once, when the
     * frame is made.
     */
    static ImageFrame frame(Image image) {
        return image == null ? null : new ClosableResource(image, new Size(image.getWidth(), image.getHeight()),
                new ImageInfoHolder(new CaptureInfo(null, Tags.EMPTY, image.getTimestamp())));
    }

    @Override public ImageFrame acquireLatestImage() {
        return frame(reader.acquireLatestImage());
    }

    @Override public ImageFrame acquireNextImage() {
        return frame(reader.acquireNextImage());
    }

    /** The reader tells on the main looper; the listener then runs on the executor. */
    @Override public void setImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        // The listener is given this queue, not the reader, so what it acquires comes back as
        // wrapped frames.
        reader.setOnImageAvailableListener(r -> executor.execute(() -> listener.onImageAvailable(this)),
                new Handler(Looper.getMainLooper()));
    }

    @Override public void clearImageAvailableListener() {
        // Passing null for both detaches the listener; tasks already handed to the executor still
        // run.
        reader.setOnImageAvailableListener(null, null);
    }

    @Override public void close() {
        reader.close();
    }

    @Override public int getImageFormat() {
        return reader.getImageFormat();
    }

    @Override public int getWidth() {
        return reader.getWidth();
    }

    @Override public int getHeight() {
        return reader.getHeight();
    }

    @Override public int getMaxImages() {
        return reader.getMaxImages();
    }

    @Override public Surface getSurface() {
        return reader.getSurface();
    }
}
