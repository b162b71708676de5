package recorder;

import concurrent.CompletableResult;

/** A task the encoder waits on, such as an input buffer being acquired. */
public class PendingTask extends CompletableResult {
}
