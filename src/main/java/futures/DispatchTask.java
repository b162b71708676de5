package futures;

import android.graphics.Typeface;

import fontcallback.FontCallback;

/** Hands the typeface to the callback; kind 1 is the only kind. */
public class DispatchTask implements Runnable {
    final FontCallback callback;
    final Typeface typeface;

    public DispatchTask(FontCallback callback, Typeface typeface, int kind) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
