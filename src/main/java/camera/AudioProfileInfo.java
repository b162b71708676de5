/*
 * Channel count and sample rate of one audio encoder profile entry.
 */
package camera;

public class AudioProfileInfo {
    public final int channels;
    public final int sampleRate;

    public AudioProfileInfo(int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }
}
