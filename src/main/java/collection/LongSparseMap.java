package collection;

import java.util.Arrays;

/**
 * Values under long keys in parallel arrays. A slot whose value is Markers.DELETED is dropped,
 * once garbage is set, before the next size, valueAt or put.
 */
public class LongSparseMap {
    long[] keys = new long[4];
    public Object[] values = new Object[4];
    int size;
    public boolean garbage;

    public void put(long key, Object value) {
        gc();
        for (int i = 0; i < size; i++) {
            if (keys[i] == key) {
                values[i] = value;
                return;
            }
        }
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size++] = value;
    }

    public int size() {
        gc();
        return size;
    }

    public Object valueAt(int index) {
        gc();
        return values[index];
    }

    void gc() {
        if (!garbage) {
            return;
        }
        int kept = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != Markers.DELETED) {
                keys[kept] = keys[i];
                values[kept++] = values[i];
            }
        }
        Arrays.fill(values, kept, size, null);
        size = kept;
        garbage = false;
    }
}
