/*
 * Receives a retrieved Typeface, or an int reason when the request failed.
 */
package fontcallback;

import android.graphics.Typeface;

public interface FontCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
