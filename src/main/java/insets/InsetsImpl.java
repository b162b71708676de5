package insets;

import android.view.WindowInsets;

import graphics.Edges;

/** The platform insets; type masks use the platform's WindowInsets.Type bits. */
public class InsetsImpl {
    final WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public Edges getInsets(int typeMask) {
        return Edges.of(insets.getInsets(typeMask));
    }
}
