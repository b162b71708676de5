/*
 * Builds encoder configs from a camera video profile, and scales a base bitrate to other encoding
 * settings.
 */
package videoconfig;

import android.util.Range;

import camera.VideoProfile;

import recorder.VideoEncoderConfig;

public final class VideoConfigs {
    private VideoConfigs() {
    }

    public static VideoEncoderConfig fromProfile(VideoProfile profile) {
        return new VideoEncoderConfig(profile.mediaType, profile.width, profile.height, profile.bitrate,
                profile.frameRate);
    }

    /** The base bitrate scaled by each actual/base ratio, clamped to the range. */
    public static int scaleBitrate(int bitrate, int bitDepth, int baseBitDepth, int frameRate, int baseFrameRate,
            int width, int baseWidth, int height, int baseHeight, Range<Integer> range) {
        // Each factor is a double ratio, so integer division never truncates. For example,
        // 10,000,000 with bit depth 10 over 8, 30 over 30 fps, 1920 over 1280 wide and 1080 over
        // 720 high gives 10,000,000 × 1.25 × 1 × 1.5 × 1.5 = 28,125,000.
        double scaled = bitrate * ((double) bitDepth / baseBitDepth) * ((double) frameRate / baseFrameRate)
                * ((double) width / baseWidth) * ((double) height / baseHeight);
        // The cast truncates toward zero before clamping, and doubles above Integer.MAX_VALUE
        // become MAX_VALUE.
        return range.clamp((int) scaled);
    }
}
