package testing

import android.os.Looper
import app.invite.Notice
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.Subscribe
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import strings.StringDecoder
import java.lang.reflect.Field
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** The hidden string every key, topic and name of the app is (never decoded: the code's own call). */
val hidden: String = StringDecoder.decode(byteArrayOf(), "")

/** The field [name] that [owner] or the nearest of its superclasses declares, made accessible. */
fun field(owner: Class<*>, name: String): Field =
    generateSequence(owner) { it.superclass }
        .mapNotNull { type -> type.declaredFields.firstOrNull { it.name == name } }
        .firstOrNull()?.apply { isAccessible = true }
        ?: throw NoSuchFieldException("${owner.name}.$name")

/** Fills fields of a server model that has no setters (Gson fills them from JSON names that stay hidden). */
fun <T : Any> T.with(vararg fields: Pair<String, Any?>): T = apply {
    fields.forEach { (name, value) -> field(javaClass, name).set(this, value) }
}

/** Counts the sends: with the network down each one posts a Notice (WebSocketRouter's offline path). */
class Sends {
    var count = 0

    @Subscribe
    fun offline(notice: Notice) {
        count++
    }
}

/** Runs what is due on the main looper, without moving the clock. */
fun idle() = ShadowLooper.idleMainLooper()

/**
 * Moves the clock frame by frame (the clock jumps a whole idleFor at once), running what falls due:
 * a paused choreographer draws as the clock moves.
 */
fun idle(ms: Long) {
    var left = ms
    do {
        val step = minOf(left, 16L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        left -= step
    } while (left > 0)
}

/**
 * A web server on a free loopback port for one test (a JUnit rule: stopped after it): [path] answers 200 with the
 * text [answer] gives for the request, any other path 404. [base] is its address.
 */
class LoopbackServer(path: String, answer: (HttpExchange) -> String) : ExternalResource() {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext(path) { exchange ->
            val body = answer(exchange).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    override fun after() = server.stop(0)
}
