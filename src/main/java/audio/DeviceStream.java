package audio;

import java.nio.ByteBuffer;

/** The microphone stream: reads through the device's reader; without one it cannot start. */
public class DeviceStream implements AudioStream {
    public AudioStream reader;

    public void start() throws StreamException {
        if (reader == null) {
            throw new StreamException("No audio device");
        }
    }

    @Override public PacketInfo read(ByteBuffer byteBuffer) {
        return reader.read(byteBuffer);
    }
}
