/*
 * Checks RemoteFileOperation.submit against a loopback server that serves one path: get returns
 * the body for that path and null for any other path.
 */
package ads.concurrent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import testing.AppTest
import testing.LoopbackServer
import java.util.concurrent.TimeUnit.SECONDS

class RemoteFileOperationTest : AppTest() {
    @get:Rule
    val server = LoopbackServer("/config.txt") { "placements=video" }
    /**
     * Read during construction, after the rule property above has been initialised.
     */
    private val base = server.base

    @Test
    fun givesTheFileContentOrNullWhenTheDownloadFails() {
        assertEquals("placements=video", RemoteFileOperation.submit("$base/config.txt")!!.get(5, SECONDS))
        // the server answers 404
        assertNull(RemoteFileOperation.submit("$base/missing.txt")!!.get(5, SECONDS))
    }
}
