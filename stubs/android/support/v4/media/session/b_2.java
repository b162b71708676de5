// Stand-in for a shrunk library name: logging and main-thread helpers.
package android.support.v4.media.session;

import android.os.Looper;
import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    public static void j(String tag, String message) {
        Log.d(tag, message);
    }

    public static void I(String tag, String message) {
        Log.w(tag, message);
    }

    public static void J(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** Checks that it runs on the main thread. */
    public static void f() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
