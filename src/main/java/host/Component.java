/*
 * Exposes one object as its source; the implementer decides what that object is.
 */
package host;

public interface Component {
    Object getSource();
}
