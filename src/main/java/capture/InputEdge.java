/*
 * Stores the error ValueConsumer as given; a null consumer is accepted.
 */
package capture;

import util.ValueConsumer;

/** Where capture errors go. */
public class InputEdge {
    public final ValueConsumer errorConsumer;

    public InputEdge(ValueConsumer errorConsumer) {
        this.errorConsumer = errorConsumer;
    }
}
