/*
 * Reads a layout's edges inside its padding, and a child's edges, along one axis, so one bounds
 * check serves both axes.
 */
package recycler;

import android.view.View;
import android.view.ViewGroup;

/** Edges of a layout and its children along one axis: kind 0 horizontal, else vertical. */
public class BoundsCallback {
    public final int kind;
    public final ViewGroup layout;

    public BoundsCallback(ViewGroup layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    public int getParentStart() {
        return kind == 0 ? layout.getPaddingLeft() : layout.getPaddingTop();
    }

    /**
     * Measured from the layout's own origin: width 500 with right padding 20 gives 480.
     */
    public int getParentEnd() {
        return kind == 0 ? layout.getWidth() - layout.getPaddingRight() : layout.getHeight() - layout.getPaddingBottom();
    }

    /**
     * getLeft and getTop are relative to the parent, the same frame as the parent values above.
     */
    public int getChildStart(View view) {
        return kind == 0 ? view.getLeft() : view.getTop();
    }

    public int getChildEnd(View view) {
        return kind == 0 ? view.getRight() : view.getBottom();
    }
}
