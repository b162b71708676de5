/*
 * Holds one item position, which callers can change after construction.
 */
package recycler;

public class SpanItem {
    public int position;

    public SpanItem(int position) {
        this.position = position;
    }
}
