/*
 * Turns any AutoCloseable into an ImageFrame whose size and info are fixed when it is built, not
 * read from the wrapped object.
 */
package imaging;

import android.util.Size;

import imageinfo.ImageInfoHolder;

/** A frame with its own size and info; closing it closes what it wraps. */
public class ClosableResource implements ImageFrame {
    final AutoCloseable delegate;
    final Size size;
    final ImageInfoHolder info;

    public ClosableResource(AutoCloseable delegate, Size size, ImageInfoHolder info) {
        this.delegate = delegate;
        this.size = size;
        this.info = info;
    }

    @Override public int getWidth() {
        return size.getWidth();
    }

    @Override public int getHeight() {
        return size.getHeight();
    }

    @Override public ImageInfoHolder getImageInfo() {
        return info;
    }

    /**
     * Any exception from the delegate, checked or not, comes back wrapped in
     * IllegalStateException, because ImageFrame.close() declares no checked exceptions.
     */
    @Override public void close() {
        try {
            delegate.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
