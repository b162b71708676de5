/*
 * Reads microphone packets from an AudioRecord into a buffer's backing array. start() reports
 * failure as StreamException, which AudioCapture.start catches to switch to silence.
 */
package audio;

import android.media.AudioRecord;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** The microphone stream: reads the device through its AudioRecord. */
public class DeviceStream implements AudioStream {
    final AudioRecord audioRecord;

    public DeviceStream(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void start() throws StreamException {
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            throw new StreamException("Unable to start AudioRecord: " + e.getMessage());
        }
        // A start that throws nothing is still refused unless the record then reports the
        // recording state.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            throw new StreamException("Unable to start AudioRecord with state: " + audioRecord.getRecordingState());
        }
    }

    /** The packet is timed when the read returns. */
    @Override public PacketInfo read(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        // array() needs a heap buffer; arrayOffset plus position maps the buffer's position onto
        // the backing array.
        int size = audioRecord.read(byteBuffer.array(), byteBuffer.arrayOffset() + position, byteBuffer.remaining());
        long timestampNs = System.nanoTime();
        // A zero or negative size, the latter an AudioRecord error code, leaves the limit
        // unchanged and is returned as is.
        if (size > 0) {
            ((Buffer) byteBuffer).limit(position + size);
        }
        return new PacketInfo(size, timestampNs);
    }
}
