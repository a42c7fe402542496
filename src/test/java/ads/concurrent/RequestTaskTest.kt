/*
 * Tests RequestTask through a small subclass against a loopback server that echoes the query
 * string back and counts the requests it gets. Task stores the error it is given in handleError
 * and returns a fixed fallback, and its send flag can hold a request back. The tests cover URL
 * building, parameters sent as the query, failures with and without retry, and a held task that
 * never reaches the server.
 */
package ads.concurrent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import testing.AppTest
import testing.LoopbackServer
import utils.HttpRequest
import utils.UrlProvider
import java.io.IOException

class RequestTaskTest : AppTest() {
    /**
     * Counts only requests to /ads; the held-task check expects it to stay 0.
     */
    private var hits = 0
    // answers with the query it was sent
    @get:Rule
    val server = LoopbackServer("/ads") { exchange -> hits++; exchange.requestURI.query ?: "" }
    private val base = server.base

    private class Task : RequestTask<String> {
        var send = true
        var handled: IOException? = null

        constructor(request: UrlProvider, params: Map<String, String>? = null, retry: Boolean = true) : super(request, params) {
            // retryOnError is set after the super constructor runs; with false, call throws the
            // IOException instead of returning handleError's value.
            retryOnError = retry
        }

        constructor(url: String, params: Map<String, String>?) : super(url, params)

        override fun parseResponse(oracle: HttpRequest) = oracle.content as String
        override fun handleError(ioe: IOException) = "fallback".also { handled = ioe }
        override fun getLogTag() = "RequestTaskTest"
        override fun shouldSend() = send
    }

    @Test
    fun sendsItsParametersToTheUrlBuiltOnceAndParsesTheAnswer() {
        var built = 0
        val task = Task(UrlProvider { built++; "$base/ads" }, mapOf("placement" to "video"))

        assertEquals("placement=video", task.call())
        assertEquals("placement=video", task.call())
        // Two calls built the URL only once, so the UrlProvider's result is kept across calls.
        assertEquals(1, built)
        assertEquals("zone=1", Task("$base/ads", mapOf("zone" to "1")).call())
    }

    @Test
    fun aFailedRequestGivesTheErrorValueOrThrowsWithoutRetry() {
        val missing = UrlProvider { "$base/missing" }
        assertEquals("fallback", Task(missing).call())
        try {
            Task(missing, retry = false).call()
            fail("no IOException")
        } catch (expected: IOException) {
        }
        // run drops the result but still hands the failure to handleError
        val run = Task(missing, retry = false).apply { run() }
        assertNotNull(run.handled)

        val held = Task(UrlProvider { "$base/ads" }).apply { send = false }
        // When shouldSend returns false, call returns null and makes no request.
        assertNull(held.call())
        assertEquals(0, hits)
    }
}
