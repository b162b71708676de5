/*
 * Lookups scan the key list with equals, so each get, put and remove takes time linear in the
 * size; keys and values stay aligned because every change touches both lists at the same index.
 */
package collection;

import java.util.ArrayList;

/** A small map kept as two parallel lists, in insertion order. */
public class SimpleMap {
    final ArrayList<Object> keys;
    final ArrayList<Object> values;

    public SimpleMap(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
    }

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }

    public Object removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : values.get(index);
    }

    /**
     * An existing key is replaced in place, keeping its position, and its old value returned; a
     * new key is appended and null returned, as it also is for a key that held null.
     */
    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : removeAt(index);
    }
}
