package recorder;

import android.util.Log;

import app.securestorage.TaggedHolder;

import java.util.HashSet;
import java.util.Set;

/** Keeps the tasks it waits on; an error code of -1 means no error yet. */
public class VideoEncoder {
    final RecordingSession session;
    public final Set<PendingTask> pendingTasks = new HashSet<>();
    public int errorCode = -1;
    public Throwable error;

    VideoEncoder(RecordingSession session) {
        this.session = session;
    }

    /** A new pending task; it leaves pendingTasks when it completes either way. */
    public PendingTask acquireInputBuffer() {
        PendingTask task = new PendingTask();
        pendingTasks.add(task);
        task.addCallback(new TaggedHolder(session, task, 16));
        return task;
    }

    /** Code 1 is a codec error, 0 any other. */
    public void handleError(int code, String message, Throwable cause) {
        Log.e("VideoEncoder", "Encode error " + code + ": " + message, cause);
        errorCode = code;
        error = cause;
    }
}
