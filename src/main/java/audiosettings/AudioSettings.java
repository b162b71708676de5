/*
 * The package-private constructor is used by AudioSettingsBuilder.build, which first checks that
 * every value was set and the source is in AudioDefaults.SUPPORTED_SOURCES.
 */
package audiosettings;

public class AudioSettings {
    public final int audioSource;
    public final int audioFormat;
    public final int sampleRate;
    public final int channelCount;
    public final int bitDepth;

    AudioSettings(int audioSource, int audioFormat, int sampleRate, int channelCount, int bitDepth) {
        this.audioSource = audioSource;
        this.audioFormat = audioFormat;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
    }
}
