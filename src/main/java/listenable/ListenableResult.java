package listenable;

import java.util.concurrent.Future;

/** A result that comes later. */
public interface ListenableResult extends Future<Object> {
}
