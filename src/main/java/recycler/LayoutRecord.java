package recycler;

import java.util.ArrayDeque;

/** Pre- and post-layout bounds of an item; flag 4 marks preInfo and 8 postInfo. */
public class LayoutRecord {
    public static final Pool POOL = new Pool();
    public int flags;
    public ItemBounds preInfo;
    public ItemBounds postInfo;

    public static LayoutRecord obtain() {
        LayoutRecord record = POOL.free.poll();
        return record != null ? record : new LayoutRecord();
    }

    /** Keeps up to 20 released records for reuse. */
    public static class Pool {
        final ArrayDeque<LayoutRecord> free = new ArrayDeque<>();

        public void release(LayoutRecord record) {
            if (free.contains(record)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (free.size() < 20) {
                free.push(record);
            }
        }
    }
}
