// Stand-in for CameraX's ExtraSupportedQualityQuirk (androidx.camera:camera-video, not served here): the quirk marker.
package androidx.camera.video.internal.compat.quirk;

public class ExtraSupportedQualityQuirk {
}
