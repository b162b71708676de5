/*
 * Robolectric tests for the audio capture loop, the audio settings resolver, and the extra encoder
 * profiles added under a device quirk. The capture helper connects an AudioCapture to a shadowed
 * microphone whose reads return the first size bytes of packet. It records each buffer request in
 * asks, each submitted buffer in sent, and each amplitude or error in notices. Each fed buffer
 * answers the newest request on the calling thread, so a test drives the loop one buffer at a
 * time, and changing size between feeds changes what the next read returns.
 */
package audio;

import static org.junit.Assert.*;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Range;

import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk;

import app.securestorage.TaggedHolder;
import audiosettings.*;
import camera.*;
import futures.ResultCallback;
import imaging.QuirkList;
import profiles.*;
import recorder.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    /**
     * Callbacks handed to the buffer provider, in request order; feed() answers the last one.
     */
    final List<ResultCallback> asks = new ArrayList<>();
    final List<Object> sent = new ArrayList<>(), notices = new ArrayList<>();
    final short[] packet = {100, -200};
    /**
     * Number of bytes each microphone read returns. 4 covers both shorts of packet, and 0 makes a
     * read return nothing.
     */
    int size = 4;

    /**
     * Answers a request with an 8-byte buffer whose submission lands in sent. The 30000 placed at
     * byte 4 shows whether a read or a fill reached past the bytes the microphone wrote.
     */
    InputBuffer feed(ResultCallback ask) {
        InputBuffer b = new InputBuffer(8, sent::add);
        b.byteBuffer.putShort(4, (short) 30000);
        ask.onSuccess(b);
        return b;
    }

    InputBuffer feed() {
        return feed(asks.get(asks.size() - 1));
    }

    /** A capture over the microphone, whose source gives each read the packet's first size bytes. */
    AudioCapture capture(AudioRecord record) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] data, int offset, int length, boolean blocking) {
                // Writes size/2 shorts of packet in native order at the given offset and reports
                // size bytes, whatever length was asked for.
                ByteBuffer.wrap(data, offset, size).order(ByteOrder.nativeOrder()).asShortBuffer().put(packet, 0, size / 2);
                return size;
            }
        });
        AudioCapture c = new AudioCapture();
        c.bufferProvider = asks::add;
        c.audioStream = new DeviceStream(record);
        c.silentStream = new SilentStream(32000);
        c.audioFormat = 2;
        // Running callbacks inline puts amplitude and error notices into notices before feed
        // returns.
        c.callbackExecutor = Runnable::run;
        c.callback = new AudioCallback() {
            public void onError(Throwable e) { notices.add(e); }
            public void onAmplitudeValue(double a) { notices.add(a); }
        };
        return c;
    }

    static AudioRecord record() {
        return new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024);
    }

    @Test public void captureLoop() {
        AudioCapture c = capture(record());
        BufferProvider provider = c.bufferProvider;
        // Before start, a request for a buffer is ignored, so asks stays empty.
        c.requestNextBuffer();
        assertTrue(asks.isEmpty());
        c.start();
        assertFalse(c.inSilentFallback);
        // The packet is shorter than the buffer: the old 30000 past it is no signal.
        InputBuffer b1 = feed();
        // Muting still submits the buffer but zeroes its samples: b2 reads back 0 at offset 0
        // while its limit stays at the 4 bytes read.
        c.muted = true;
        InputBuffer b2 = feed();
        assertTrue(b1.presentationTimeUs > 0 && b2.presentationTimeUs >= b1.presentationTimeUs);
        assertEquals(List.of(4, 4, 100, 0), List.of(b1.byteBuffer.limit(), b2.byteBuffer.limit(),
                (int) b1.byteBuffer.getShort(0), (int) b2.byteBuffer.getShort(0)));
        // A read of 0 bytes is expected to end the buffer terminated rather than submitted.
        size = 0;
        assertTrue(feed().terminated.get());
        // Index 3 is the request made after the empty read. The provider is swapped for one that
        // ignores requests before old and new callbacks are exercised.
        ResultCallback last = asks.get(3);
        c.bufferProvider = cb -> { };
        // A buffer answering that request while the stub provider is in place ends terminated and
        // is never sent.
        InputBuffer stale = feed(last);
        // The expectations are that the first IOException and the IllegalStateException add
        // nothing to notices, that the later IOException does, and that none of them adds a
        // request, as the final count of 4 shows.
        last.onFailure(new IOException());
        c.bufferProvider = provider;
        last.onFailure(new IllegalStateException());
        IOException error = new IOException();
        last.onFailure(error);
        assertTrue(stale.terminated.get());
        assertEquals(List.of(b1, b2), sent);
        // Amplitude is the largest sample magnitude divided by 32767. For b1 that is max(|100|,
        // |-200|) = 200, giving 200/32767; muted b2 gives 0.0.
        assertEquals(List.of(200 / 32767.0, 0.0, error), notices);
        // With started cleared, a delivered buffer is terminated and no new request follows.
        c.started = false;
        assertTrue(feed().terminated.get());
        assertEquals(4, asks.size());
    }

    @Test public void silentFallback() {
        AudioRecord released = record();
        // A released recorder cannot start, so start falls back to the silent stream at once and
        // issues its first request.
        released.release();
        AudioCapture c = capture(released);
        c.start();
        assertTrue(c.inSilentFallback && c.silentStream.active.get() && asks.size() == 1);
        long failedAt = c.retryStartNanos;
        // The device is retried for each buffer (interval 0): silence until it starts.
        InputBuffer silent = feed();
        // The interval is 0, so each buffer retries the device, and a failed retry moves
        // retryStartNanos forward.
        assertTrue(c.inSilentFallback && c.retryStartNanos > failedAt);
        // Silence fills the whole 8-byte buffer and overwrites the 30000 at byte 4 with 0.
        assertEquals(List.of(8, 0), List.of(silent.byteBuffer.limit(), (int) silent.byteBuffer.getShort(4)));
        // With a working device in place, the next retry succeeds: capture leaves fallback, the
        // silent stream goes inactive, and the buffer holds the 4 microphone bytes.
        c.audioStream = new DeviceStream(record());
        InputBuffer back = feed();
        assertFalse(c.inSilentFallback || c.silentStream.active.get());
        assertEquals(List.of(4, 100), List.of(back.byteBuffer.limit(), (int) back.byteBuffer.getShort(0)));
        // The silent stream refuses reads once it is inactive.
        assertThrows(IllegalStateException.class, () -> c.silentStream.read(back.byteBuffer));
        assertEquals(List.of(silent, back), sent);
    }

    /**
     * Resolves settings from a spec plus one profile's channel count and sample rate through
     * TaggedHolder.get.
     */
    AudioSettings settings(AudioSpec spec, int channels, int rate) {
        return (AudioSettings) new TaggedHolder(spec, new AudioProfileInfo(channels, rate), 0, false).get();
    }

    @Test public void audioSettings() {
        // The profile's 44100 lies outside 8000–16000, and the expected rate is 16000, the range's
        // upper end. The expected channel count is 2 even though the profile has 1.
        AudioSettings s = settings(new AudioSpec(2, new Range<>(8000, 16000), -1), 1, 44100);
        assertArrayEquals(new int[] {1, 2, 16000, 2, 16},
                new int[] {s.audioSource, s.audioFormat, s.sampleRate, s.channelCount, s.bitDepth});
        // 44100 fits inside 8000–48000 and is kept. Format 3 yields a bit depth of 8, and the
        // channel count follows the profile's 1.
        s = settings(new AudioSpec(-1, new Range<>(8000, 48000), 3), 1, 44100);
        assertArrayEquals(new int[] {3, 44100, 1, 8}, new int[] {s.audioFormat, s.sampleRate, s.channelCount, s.bitDepth});
        // For a 12000 profile against a 100–200 range, the expected rate is 11025.
        assertEquals(11025, settings(new AudioSpec(1, new Range<>(100, 200), 22), 2, 12000).sampleRate);
        // A builder with nothing set fails its state check; once every field is set to 1, it fails
        // argument validation instead.
        AudioSettingsBuilder b = new AudioSettingsBuilder(99, false);
        assertThrows(IllegalStateException.class, b::build);
        b.audioFormat = b.sampleRate = b.channelCount = b.bitDepth = 1;
        assertThrows(IllegalArgumentException.class, b::build);
    }

    /**
     * Wraps one 48000 Hz mono audio profile and one video profile of the given codec, bitrate and
     * size into a profile set.
     */
    static EncoderProfileSet high(String mime, int bitrate, int width, int height) {
        return ImmutableProfileSet.create(60, 2, List.of(new AudioProfileInfo(1, 48000)),
                List.of(new VideoProfile(2, mime, bitrate, 30, width, height, 8, 8, 1, 0)));
    }

    @Test public void extraProfiles() {
        // An HEVC encoder only: its bitrate range (up to 128000) clamps HEVC bitrates.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("hevc").setIsEncoder(true)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setColorFormats(new int[0])
                        .setIsEncoder(true).setMediaFormat(MediaFormat.createVideoFormat("video/hevc", 1920, 1080)).build()).build());
        Map<Integer, EncoderProfileSet> map = new HashMap<>(Map.of(1, high("video/avc", 1_000_000, 640, 480)));
        ProfilesProvider provider = map::get;
        QuirkList quirk = new QuirkList(List.of("other", new ExtraSupportedQualityQuirk()));
        CameraDetails front = () -> "1";
        // Without a matching device, quality 4 is absent and quality 1 comes straight from the
        // provider, whether or not the quirk is in the list.
        for (QuirkList q : List.of(new QuirkList(List.of()), quirk)) {
            TaggedHolder h = new TaggedHolder(q, front, provider);
            assertFalse(h.hasProfiles(4));
            assertSame(map.get(1), h.getProfiles(1));
        }
        // The Build fields are set to a device where quality 4 becomes available for camera "1"
        // but not for camera "0".
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "motorola");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "moto c");
        assertFalse(new TaggedHolder(quirk, () -> "0", provider).hasProfiles(4));
        TaggedHolder h = new TaggedHolder(quirk, front, provider);
        EncoderProfileSet p4 = h.getProfiles(4);
        VideoProfile v = p4.getVideoProfiles().get(0);
        // The derived quality 4 is 1280x720 at 3,000,000 and keeps the source's audio profiles.
        // Quality 1 then returns that same derived set.
        assertEquals(List.of(1280, 720, 3_000_000, 60), List.of(v.width, v.height, v.bitrate, p4.getDuration()));
        assertEquals(map.get(1).getAudioProfiles(), p4.getAudioProfiles());
        assertSame(p4, h.getProfiles(1));
        // With a 1280x960 source at 8,000,000, quality 1 stays the source, and the derived bitrate
        // is 6,000,000.
        map.put(1, high("video/avc", 8_000_000, 1280, 960));
        h = new TaggedHolder(quirk, front, provider);
        assertSame(map.get(1), h.getProfiles(1));
        assertEquals(6_000_000, h.getProfiles(4).getVideoProfiles().get(0).bitrate);
        map.put(1, high("video/hevc", 1_000_000, 640, 480));
        // The only encoder registered is HEVC with an upper bitrate of 128000, so a derived HEVC
        // profile is clamped to 128000.
        assertEquals(128000, new TaggedHolder(quirk, front, provider).getProfiles(4).getVideoProfiles().get(0).bitrate);
        // When the provider already has quality 4, that set is returned unchanged.
        map.put(4, map.get(1));
        assertSame(map.get(4), new TaggedHolder(quirk, front, provider).getProfiles(4));
    }
}
