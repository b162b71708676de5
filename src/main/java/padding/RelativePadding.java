package padding;

/** Padding relative to layout direction: start is on the right in RTL. */
public class RelativePadding {
    public final int start;
    public final int end;
    public final int bottom;

    public RelativePadding(int start, int end, int bottom) {
        this.start = start;
        this.end = end;
        this.bottom = bottom;
    }
}
