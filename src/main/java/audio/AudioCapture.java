package audio;

import app.securestorage.TaggedHolder;

import profiles.AudioCallback;

import recorder.BufferProvider;

import java.util.concurrent.Executor;

/**
 * The capture loop's state. Each buffer its provider hands back goes to a kind-4 holder, which
 * fills it from the device stream (or the silent one in fallback) and asks for the next.
 */
public class AudioCapture {
    public boolean started;
    public boolean muted;
    public boolean inSilentFallback;
    public long retryStartNanos;
    public long retryIntervalNanos;
    public long lastAmplitudeTimeNs;
    public int audioFormat;
    public double amplitude;
    public byte[] zeroBytes;
    public DeviceStream audioStream;
    public SilentStream silentStream;
    public BufferProvider bufferProvider;
    public Executor callbackExecutor;
    public AudioCallback callback;

    /** Starts the device stream, or silence that kind 4 retries out of, then asks for the first buffer. */
    public void start() {
        started = true;
        try {
            audioStream.start();
        } catch (StreamException e) {
            android.support.v4.media.session.b_2.J("AudioSource", "Unable to start AudioStream", e);
            silentStream.active.set(true);
            inSilentFallback = true;
            retryStartNanos = System.nanoTime();
        }
        requestNextBuffer();
    }

    public void requestNextBuffer() {
        if (started) {
            bufferProvider.acquireBuffer(new TaggedHolder(bufferProvider, this, 4, false));
        }
    }
}
