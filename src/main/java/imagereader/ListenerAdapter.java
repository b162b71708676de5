package imagereader;

import app.securestorage.TaggedHolder;

import camera.ImageAvailableListener;
import camera.ImageQueue;

/** Kind 4 (the only kind used): tells the listener about the holder's queue instead of the inner one. */
public class ListenerAdapter implements ImageAvailableListener {
    final TaggedHolder holder;
    final ImageAvailableListener listener;

    public ListenerAdapter(TaggedHolder holder, ImageAvailableListener listener, int kind) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override public void onImageAvailable(ImageQueue queue) {
        listener.onImageAvailable(holder);
    }
}
