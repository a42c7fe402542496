package ads.concurrent

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testing.AppTest
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit.SECONDS

class RemoteFileOperationTest : AppTest() {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/config.txt") { exchange ->
            val body = "placements=video".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun givesTheFileContentOrNullWhenTheDownloadFails() {
        assertEquals("placements=video", RemoteFileOperation.submit("$base/config.txt")!!.get(5, SECONDS))
        // the server answers 404
        assertNull(RemoteFileOperation.submit("$base/missing.txt")!!.get(5, SECONDS))
    }
}
