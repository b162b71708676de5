/*
 * Robolectric tests that run the permission coroutines by hand with a recording Continuation. Each
 * test checks the request sent to the activity, the replies given to the callback, and what is
 * left in host.pendingRequest. The ask helper starts a coroutine and checks that it suspended with
 * the expected code and permission. It then feeds an answer with the wrong code, which is refused,
 * and then the right one. Finally it checks that the coroutine finished with Unit and that a
 * repeated answer is refused.
 */
package app.permissions

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCoroutineTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = PermissionHost(activity)
    private val replies = ArrayList<Any?>()
    private val callback = ReplyCallback { replies += it }
    private val done = ArrayList<Result<Any?>>()
    private val completion = object : Continuation<Any?> {
        override val context = EmptyCoroutineContext
        override fun resumeWith(result: Result<Any?>) { done += result }
    }

    // Starts the coroutine; it waits for the activity's answer, which then replies and finishes it.
    private fun ask(start: (Continuation<Any?>) -> Any?, code: Int, permission: String, vararg grants: Int) {
        // COROUTINE_SUSPENDED means the coroutine is waiting for the activity's answer and has not
        // finished.
        assertSame(COROUTINE_SUSPENDED, start(completion))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(code, asked.requestCode)
        assertEquals(listOf(permission), asked.requestedPermissions.toList())
        assertEquals(0, done.size)
        // An answer with another request code is refused and must not resume the coroutine.
        assertFalse(host.permissionRequester.onRequestPermissionsResult(code + 1, grants))
        host.permissionRequester.onRequestPermissionsResult(code, grants)
        assertEquals(listOf(Result.success<Any?>(Unit)), done)
        // A second answer with the same code is refused too, since the coroutine has already been
        // resumed.
        assertFalse(host.permissionRequester.onRequestPermissionsResult(code, grants))
        // Cleared so the next ask again expects exactly one completion.
        done.clear()
    }

    @Test
    fun permissionRequest() {
        val camera = "android.permission.CAMERA"
        val request = PermissionRequest()
        val coroutine = PermissionRequestCoroutine(host, listOf(camera), request, callback, null)
        // Grant -1 is a denial: the callback gets [false], and no pending request is stored.
        ask({ coroutine.invoke(null, it) }, 560, camera, -1)
        assertNull(host.pendingRequest)
        // An empty grant array gives the interrupted-request error reply.
        ask({ coroutine.invoke(null, it) }, 560, camera)
        // Grant 0 is an allow: the reply is [true], and the request is kept as
        // host.pendingRequest.
        ask({ coroutine.invoke(null, it) }, 560, camera, 0)
        assertSame(request, host.pendingRequest)
        host.pendingRequest = null
        shadowOf(activity.application).grantPermissions(camera)
        // Once the permission is held, invoke returns Unit at once without asking the activity,
        // replies [true] and still stores the request.
        assertEquals(Unit, coroutine.invoke(null, completion))
        assertSame(request, host.pendingRequest)
        // An error reply is a list holding the exception class name, its message and null.
        val interrupted = listOf("IllegalStateException", "Permission request interrupted", null)
        assertEquals(listOf(listOf(false), interrupted, listOf(true), listOf(true)), replies)
    }

    @Test
    fun audioPermission() {
        val mic = "android.permission.RECORD_AUDIO"
        // Each pair is the enabled flag and the grant result; only enabled with grant 0 replies
        // [true], and no pending request is stored.
        for ((enabled, grant) in listOf(true to 0, false to 0, true to -1)) {
            ask({ AudioPermissionCoroutine(host, enabled, callback, null).invoke(null, it) }, 570, mic, grant)
        }
        assertEquals(listOf(listOf(true), listOf(false), listOf(false)), replies)
        assertNull(host.pendingRequest)
    }
}
