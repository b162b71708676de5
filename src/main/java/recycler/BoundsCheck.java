package recycler;

/**
 * Four groups of three flag bits, from the lowest: child start vs parent start, child start vs
 * parent end, child end vs parent start, child end vs parent end. In each, bit 1 is greater, 2
 * equal and 4 less. A group with no bits set is not checked.
 */
public class BoundsCheck {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    public boolean matches() {
        int[] pairs = {childStart, parentStart, childStart, parentEnd, childEnd, parentStart, childEnd, parentEnd};
        for (int i = 0; i < 4; i++) {
            int group = flags >> (4 * i) & 7;
            int a = pairs[2 * i];
            int b = pairs[2 * i + 1];
            if (group != 0 && (group & (a > b ? 1 : a == b ? 2 : 4)) == 0) {
                return false;
            }
        }
        return true;
    }
}
