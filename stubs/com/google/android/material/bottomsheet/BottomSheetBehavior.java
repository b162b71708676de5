// Stand-in for Material's BottomSheetBehavior under its shrunk member names: the inset fields and the peek height update.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** Insets: w top, v bottom, m gesture bottom. */
    public int w, v, m;
    /** Bottom padding, left and right padding, left, right and top margins from the insets. */
    public boolean o, p, q, s, t, u;
    public int peekHeight;
    /** The peek height after the insets, which I() recomputes. */
    public int peek;

    /** Above the gesture inset unless the bottom padding already takes the insets. */
    public void I() {
        peek = !o && m > 0 ? Math.max(peekHeight, m) : peekHeight + v;
    }
}
