package audiosettings;

import audio.AudioDefaults;

import checks.Conditions;

/** Every property must be set (not -1) and the source supported before build(). */
public class AudioSettingsBuilder {
    public int audioSource;
    public int audioFormat = -1;
    public int sampleRate = -1;
    public int channelCount = -1;
    public int bitDepth = -1;

    /** The flag is ignored. */
    public AudioSettingsBuilder(int audioSource, boolean flag) {
        this.audioSource = audioSource;
    }

    public AudioSettings build() {
        Conditions.checkState("Missing required properties",
                audioFormat != -1 && sampleRate != -1 && channelCount != -1 && bitDepth != -1);
        Conditions.checkArgument(AudioDefaults.SUPPORTED_SOURCES.contains(audioSource));
        return new AudioSettings(audioSource, audioFormat, sampleRate, channelCount, bitDepth);
    }
}
