// Stand-in for a shrunk androidx.lifecycle name: a small live value (as LiveData.observeForever).
package androidx.lifecycle;

import camera.ObserverWrapper;

import java.util.ArrayList;
import java.util.List;

public class b0_2 {
    private final List<ObserverWrapper> observers = new ArrayList<>();
    private Object value;

    /** Adds the observer; it gets the current value at once if there is one. */
    public synchronized void observeForever(ObserverWrapper observer) {
        observers.add(observer);
        if (value != null) {
            observer.onChanged(value);
        }
    }

    public synchronized void removeObserver(ObserverWrapper observer) {
        observers.remove(observer);
    }

    public synchronized void setValue(Object value) {
        this.value = value;
        for (ObserverWrapper observer : observers) {
            observer.onChanged(value);
        }
    }

    /** The current value, or null before the first one. */
    public synchronized Object getValue() {
        return value;
    }
}
