package insets;

import android.view.WindowInsets;

public class WindowInsetsWrapper {
    public final InsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        impl = new InsetsImpl(insets);
    }

    /** Bottom of the system window insets: the system bars and the keyboard. */
    public int getBottomInset() {
        return impl.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.ime()).bottom;
    }
}
