/*
 * One quality's encoder profiles as ProfilesProvider.getProfiles returns them, with per-track
 * lists.
 */
package camera;

import java.util.List;

public interface EncoderProfileSet {
    int getDuration();

    int getFormat();

    List<AudioProfileInfo> getAudioProfiles();

    List<VideoProfile> getVideoProfiles();
}
