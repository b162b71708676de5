package audio;

import java.nio.ByteBuffer;

public interface AudioStream {
    /** Writes one packet at the buffer's position, leaving the position where it was. */
    PacketInfo read(ByteBuffer byteBuffer);
}
