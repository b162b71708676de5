/*
 * Robolectric tests for TaggedHolder as a camera repository, as a table of per-use-case state, as
 * an observable value with executor-bound observers, and as an output size source. idle() queues a
 * no-op on the shared background executor and waits for it to finish, and the observer test calls
 * it after adding or removing an observer and after a value change.
 */
package camera;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import androidx.lifecycle.b0_2;
import app.securestorage.TaggedHolder;
import cameraimpl.CameraFactory;
import compat.OutputSizeSource;
import imaging.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scheduling.SharedExecutors;

@RunWith(RobolectricTestRunner.class)
public class CameraStateTest {
    @Test public void repository() throws Exception {
        TaggedHolder repo = new TaggedHolder(18);
        Map<String, Object> cams = Map.of("0", "back", "1", "front");
        // Duplicate ids collapse and the order follows the first appearance: ids 1, 0, 1 give
        // front, then back.
        repo.addCameras(new CameraFactory(asList("1", "0", "1"), cams));
        assertEquals(asList("front", "back"), new ArrayList<>(repo.getCameras()));
        try {
            // An id the factory cannot find fails with SetupException caused by
            // CameraLookupException.
            repo.addCameras(new CameraFactory(asList("2"), cams));
            fail();
        } catch (SetupException e) {
            assertTrue(e.getCause() instanceof CameraLookupException);
        }
    }

    @Test public void useCaseState() {
        TaggedHolder h = new TaggedHolder("cam", 20);
        Map<String, UseCaseState> states = (Map) h.second;
        SessionSettings s1 = new SessionSettings(), s2 = new SessionSettings(), s3 = new SessionSettings();
        UseCaseConfig c2 = new UseCaseConfig(), c3 = new UseCaseConfig();
        UseCaseState a = new UseCaseState(s1, null, null, null);
        a.attached = a.active = true;
        states.put("a", a);
        states.put("b", new UseCaseState(s1, null, null, null));
        UseCaseState c = new UseCaseState(s3, c3, null, null);
        c.attached = true;
        states.put("c", c);
        // Updating "a" replaces its session settings with s2 and its config with c2 and keeps it
        // active. Updating the unknown "x" adds no entry.
        h.updateUseCaseState("a", s2, c2, new StageConfig(), List.of());
        h.updateUseCaseState("x", s2, c2, null, null);
        assertTrue(h.isUseCaseActive("a") && states.get("a").active);
        assertFalse(h.isUseCaseActive("b") || h.isUseCaseActive("x") || states.containsKey("x"));
        // Only attached entries count: a (now s2) and c (s3); b is not attached and is left out.
        assertEquals(asList(s2, s3), h.collectAttachedSessions().settings);
        assertEquals(asList(s2, s3), new ArrayList<>(h.getAttachedSessionSettings()));
        assertEquals(asList(c2, c3), new ArrayList<>(h.getAttachedUseCaseConfigs()));
    }

    static void idle() throws Exception {
        FutureTask<?> done = new FutureTask<>(() -> 0);
        SharedExecutors.background().execute(done);
        done.get();
    }

    @Test public void observers() throws Exception {
        TaggedHolder h = new TaggedHolder(19);
        try {
            // Fetching before any value is set fails with IllegalStateException.
            h.fetchData().get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        List<Runnable> tasks = new Vector<>();
        List<Object> got = new ArrayList<>();
        StateObserver o = got::add;
        h.addObserver(tasks::add, o);
        idle();
        ((b0_2) h.first).setValue("x");
        // Notifications go through the observer's executor, so nothing arrives until the queued
        // tasks run. Adding the same observer again still yields "x" only once.
        assertTrue(got.isEmpty());
        h.addObserver(tasks::add, o);
        idle();
        tasks.forEach(Runnable::run);
        assertEquals(List.of("x"), got);
        tasks.clear();
        // After removal no task is queued for later values, yet fetchData still returns the latest
        // value.
        h.removeObserver(o);
        ((b0_2) h.first).setValue("y");
        idle();
        ((b0_2) h.first).setValue("z");
        assertTrue(tasks.isEmpty());
        assertEquals("z", h.fetchData().get());
    }

    @Test public void outputSizeSource() {
        // Id 0 leaves first null and puts an OutputSizeSource for the given camera id in second.
        TaggedHolder h = new TaggedHolder("2", 0);
        assertNull(h.first);
        assertEquals("2", ((OutputSizeSource) h.second).cameraId);
    }
}
