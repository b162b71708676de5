/*
 * Holds four edge distances as immutable ints, built only through of(), so callers keep a plain
 * value instead of the platform Insets.
 */
package graphics;

import android.graphics.Insets;

public final class Edges {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private Edges(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Copies the four public Insets fields in left, top, right, bottom order.
     */
    public static Edges of(Insets insets) {
        return new Edges(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override public String toString() {
        return "Edges{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
