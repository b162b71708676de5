/*
 * Receives audio errors and amplitude readings, one call for each.
 */
package profiles;

public interface AudioCallback {
    void onError(Throwable error);

    void onAmplitudeValue(double amplitude);
}
