/*
 * Fills each buffer's remaining bytes with zeros without moving its position, and stamps packets
 * back to back from the first read's time. AudioCapture sets active on fallback; a read fails once
 * released or while inactive.
 */
package audio;

import checks.Conditions;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/** Silence of the requested size, timed as if read at bytesPerSecond from the first read on. */
public class SilentStream implements AudioStream {
    public final AtomicBoolean active = new AtomicBoolean();
    final long bytesPerSecond;
    long nextNs;
    boolean released;

    public SilentStream(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    @Override public PacketInfo read(ByteBuffer byteBuffer) {
        Conditions.checkState("SilentStream is released or not active", !released && active.get());
        int size = byteBuffer.remaining();
        for (int i = 0; i < size; i++) {
            byteBuffer.put(byteBuffer.position() + i, (byte) 0);
        }
        if (nextNs == 0L) {
            nextNs = System.nanoTime();
        }
        long timestampNs = nextNs;
        // Example: 4,800 bytes at 96,000 bytes per second move the next stamp on by 50,000,000 ns
        // (50 ms); integer division drops any remainder.
        nextNs += size * 1_000_000_000L / bytesPerSecond;
        return new PacketInfo(size, timestampNs);
    }

    public void release() {
        released = true;
    }
}
