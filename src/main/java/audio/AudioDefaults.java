package audio;

import java.util.List;

public final class AudioDefaults {
    /** MediaRecorder.AudioSource DEFAULT, MIC, CAMCORDER, VOICE_RECOGNITION, VOICE_COMMUNICATION, UNPROCESSED. */
    public static final List<Integer> SUPPORTED_SOURCES = List.of(0, 1, 5, 6, 7, 9);

    private AudioDefaults() {
    }
}
