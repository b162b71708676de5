/*
 * Fixed EncoderProfileSet built through create: List.copyOf takes unmodifiable copies, so later
 * changes to the caller's lists do not show, and the getters return those copies directly.
 */
package camera;

import java.util.List;

public final class ImmutableProfileSet implements EncoderProfileSet {
    final int duration;
    final int format;
    final List<AudioProfileInfo> audioProfiles;
    final List<VideoProfile> videoProfiles;

    private ImmutableProfileSet(int duration, int format, List<AudioProfileInfo> audio, List<VideoProfile> video) {
        this.duration = duration;
        this.format = format;
        // List.copyOf throws NullPointerException for a null list or any null element, so both
        // profile lists must be free of nulls.
        this.audioProfiles = List.copyOf(audio);
        this.videoProfiles = List.copyOf(video);
    }

    public static ImmutableProfileSet create(int duration, int format, List<AudioProfileInfo> audio,
            List<VideoProfile> video) {
        return new ImmutableProfileSet(duration, format, audio, video);
    }

    @Override public int getDuration() {
        return duration;
    }

    @Override public int getFormat() {
        return format;
    }

    @Override public List<AudioProfileInfo> getAudioProfiles() {
        return audioProfiles;
    }

    @Override public List<VideoProfile> getVideoProfiles() {
        return videoProfiles;
    }
}
