// Stand-in for a shrunk library name: the Runnable that hands a font failure status to the callback.
package com.google.android.material.datepicker;

import fontcallback.FontCallback;

public class g_2 implements Runnable {
    final FontCallback callback;
    final int status;

    public g_2(FontCallback callback, int status, int kind) {
        this.callback = callback;
        this.status = status;
    }

    @Override public void run() {
        callback.onTypefaceRequestFailed(status);
    }
}
