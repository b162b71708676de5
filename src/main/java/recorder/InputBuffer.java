/*
 * A heap byte buffer in native byte order plus a timestamp, handed to the encoder consumer at most
 * once. The terminated flag lets only one of submit and cancel take effect, even when called from
 * different threads.
 */
package recorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/** An encoder input buffer: submitted once to the encoder, or cancelled. */
public class InputBuffer {
    public final AtomicBoolean terminated = new AtomicBoolean();
    public final ByteBuffer byteBuffer;
    public long presentationTimeUs;
    final Consumer<InputBuffer> encoder;

    public InputBuffer(int capacity, Consumer<InputBuffer> encoder) {
        this.byteBuffer = ByteBuffer.allocate(capacity).order(ByteOrder.nativeOrder());
        this.encoder = encoder;
    }

    public boolean submit() {
        // getAndSet lets the first submit or cancel win; any later call of either returns false,
        // so the encoder never gets the buffer twice.
        if (terminated.getAndSet(true)) {
            return false;
        }
        encoder.accept(this);
        return true;
    }

    public boolean cancel() {
        return !terminated.getAndSet(true);
    }
}
