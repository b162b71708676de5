package audio;

import java.nio.ByteBuffer;

public interface AudioStream {
    /**
     * Writes one packet at the buffer's position, leaving the position where it was and the limit
     * at the packet's end, so that bytes left past a short packet in a reused buffer are not read.
     */
    PacketInfo read(ByteBuffer byteBuffer);
}
