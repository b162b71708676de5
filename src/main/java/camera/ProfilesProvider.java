package camera;

/** Encoder profiles by camcorder quality (1 high, 4 720p), null when the camera has none. */
public interface ProfilesProvider {
    EncoderProfileSet getProfiles(int quality);

    default boolean hasProfiles(int quality) {
        return getProfiles(quality) != null;
    }
}
