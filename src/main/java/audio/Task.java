package audio;

import app.securestorage.TaggedHolder;

import camera.ObserverWrapper;

import profiles.AudioCallback;

/**
 * A notice run on an executor: kind 0 hands an error to the audio callback, kind 1 the capture's
 * amplitude, and kind 29 removes an observer wrapper from the live value of a kind 19 holder.
 */
public class Task implements Runnable {
    final Object first;
    final Object second;
    final int kind;

    public Task(AudioCapture capture, AudioCallback callback) {
        this(capture, callback, 1);
    }

    public Task(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override public void run() {
        switch (kind) {
            case 0:
                ((AudioCallback) first).onError((Throwable) second);
                return;
            case 1:
                ((AudioCallback) second).onAmplitudeValue(((AudioCapture) first).amplitude);
                return;
            default:
                ((androidx.lifecycle.b0_2) ((TaggedHolder) first).first).removeObserver((ObserverWrapper) second);
        }
    }
}
