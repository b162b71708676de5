/*
 * Adapts an Android Handler to Executor; a false from post, as when the handler's looper is
 * quitting, becomes RejectedExecutionException, so a dropped task is not lost silently.
 */
package executors;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Runs each task on its handler's thread. */
public class HandlerExecutor implements Executor {
    final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override public void execute(Runnable command) {
        if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
