package camera;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Observes a live value and hands each value to its observer on its executor while active. */
public class ObserverWrapper {
    public final AtomicBoolean active = new AtomicBoolean(true);
    final Executor executor;
    final StateObserver observer;

    public ObserverWrapper(Executor executor, StateObserver observer) {
        this.executor = executor;
        this.observer = observer;
    }

    public void onChanged(Object value) {
        if (active.get()) {
            executor.execute(() -> {
                if (active.get()) {
                    observer.onNewData(value);
                }
            });
        }
    }
}
