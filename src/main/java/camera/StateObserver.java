/*
 * Given each new value, as ObserverWrapper passes them on its executor.
 */
package camera;

public interface StateObserver {
    void onNewData(Object value);
}
