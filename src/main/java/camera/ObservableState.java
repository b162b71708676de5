package camera;

import listenable.ListenableResult;

import java.util.concurrent.Executor;

/** A value that observers can follow and fetch. */
public interface ObservableState {
    void addObserver(Executor executor, StateObserver observer);

    void removeObserver(StateObserver observer);

    ListenableResult fetchData();
}
