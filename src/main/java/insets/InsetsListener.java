/*
 * Takes a view with its insets and returns insets, which may be the same object.
 */
package insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets);
}
