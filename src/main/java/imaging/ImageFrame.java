package imaging;

import imageinfo.ImageInfoHolder;

/** One frame taken from an image queue; closing it gives its buffer back. */
public interface ImageFrame extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageInfoHolder getImageInfo();

    @Override void close();
}
