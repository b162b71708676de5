package scheduling;

import android.os.Handler;
import android.os.Looper;

import executors.HandlerExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SharedExecutors {
    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "background");
        thread.setDaemon(true);
        return thread;
    });

    private SharedExecutors() {
    }

    /** One shared background thread: tasks run one at a time in the order given. */
    public static Executor background() {
        return BACKGROUND;
    }

    /** The main thread: tasks run on its looper in the order given. */
    public static Executor mainThread() {
        return new HandlerExecutor(new Handler(Looper.getMainLooper()));
    }
}
