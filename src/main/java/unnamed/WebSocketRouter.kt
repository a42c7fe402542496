/*
 * Routes JSON messages over one shared WebSocket connection. connect attaches a Listener; its
 * onOpen sends a handshake, and its text and binary callbacks both feed routeMessage. Outgoing
 * payloads are wrapped in an Envelope and sent either as text or, when the socket URL matches a
 * marker, encoded and sent as a binary frame. Incoming messages are parsed and passed to the
 * handlers registered by key, so a handler only sees messages that arrive after it is added.
 */
package unnamed

import android.annotation.SuppressLint
import app.card.AppState
import app.invite.Notice
import app.message.RequestFactory
import app.model.Envelope
import app.util.isNetworkAvailable
import app.util.showMessageForCode
import app.util.CryptoHelper
import app.util.logInfo
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.network.websocket.WebSocketAdapter
import com.altarel.cash.free.icash.network.websocket.WebSocketEventHandler
import com.altarel.cash.free.icash.network.websocket.WebSocketManager
import okhttp3.Response
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import strings.StringDecoder
import java.util.concurrent.CopyOnWriteArrayList

object WebSocketRouter {
    private var TAG = StringDecoder.decode(byteArrayOf(), "")

    /**
     * Maps an event-type value to the handlers for it. Only routeMessage reads it, and only
     * addListener adds keys.
     */
    private val listenersByKey = mutableMapOf<String, MutableList<WebSocketEventHandler>>()

    @SuppressLint("StaticFieldLeak")
    private var socket: WebSocketManager = WebSocketManager(CashApp.instance, StringDecoder.decode(byteArrayOf(), ""))

    fun connect() {
        // Skips connecting while expiry plus count is still ahead of the clock. For example,
        // expiry 1000 and count 500 at time 1200 gives 1500 > 1200, so the method returns.
        if ((AppState.expiry + (AppState.count) > System.currentTimeMillis())) {
            return
        }
        // A new Listener is attached on every connect that gets past the time check.
        socket.setListener(Listener())
        socket.connect()
    }

    private fun sendHandshake() {
        sendMessage(StringDecoder.decode(byteArrayOf(), ""), RequestFactory.buildRequest(CashApp.uid))
    }

    /**
     * Returns the socket's send result, or false with no send attempt when there is no network.
     */
    fun sendMessage(type: String, message: Any): Boolean {
        logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + message)
        val result: Boolean

        val envelope = Envelope(type, message)

        if (isNetworkAvailable(CashApp.appContext)) {
            // Matching endpoints get the payload encoded and sent as a binary frame
            if (socket.url.contains(StringDecoder.decode(byteArrayOf(), ""))) {
                logInfo(
                    TAG,
                    StringDecoder.decode(byteArrayOf(), "") + CashApp.gson.toJson(envelope)
                )

                val json = CashApp.gson.toJson(envelope)
                // The encoded byte array is sent whole, from offset 0 to its size.
                val encoded = CryptoHelper.encode(json)

                result = socket.send(
                    ByteString.of(
                        encoded,
                        0,
                        encoded.size
                    )
                )
            } else {
                result = socket.send(CashApp.gson.toJson(envelope))
            }
        } else {
            logInfo(
                TAG,
                StringDecoder.decode(byteArrayOf(), "")
            )
            // Posts a Notice on EventBus so subscribers learn that the send was dropped.
            EventBus.getDefault().post(
                Notice(
                    StringDecoder.decode(byteArrayOf(), "")
                )
            )
            result = false
        }
        return result
    }

    /**
     * Handlers added under the same key pile up in order. Adding the same handler twice makes it
     * run twice per message.
     */
    fun addListener(key: String, handler: WebSocketEventHandler) {
        val handlers = listenersByKey[key]
        if (handlers != null) {
            handlers.add(handler)
            listenersByKey[key] = handlers
        } else {
            // New keys get a CopyOnWriteArrayList, so a remove during routeMessage's forEach does
            // not break that iteration.
            listenersByKey[key] = CopyOnWriteArrayList(listOf(handler))
        }
    }

    /**
     * An unknown key or a handler that is not registered is ignored.
     */
    fun removeListener(key: String, handler: WebSocketEventHandler) {
        listenersByKey[key]?.remove(handler)
    }

    private class Listener : WebSocketAdapter() {
        override fun onOpen(response: Response?) {
            super.onOpen(response)
            logInfo(
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), "") + response
            )
            // The handshake goes out on every open, before any other message sent through this
            // listener.
            sendHandshake()
        }

        override fun onTextMessage(message: String) {
            super.onTextMessage(message)
            logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + message)
            routeMessage(message)
        }

        override fun onBinaryMessage(bytes: ByteString) {
            super.onBinaryMessage(bytes)
            logInfo(
                StringDecoder.decode(byteArrayOf(), ""),
                bytes
            )
            // Binary frames are decoded back to a string, so both frame kinds reach routeMessage
            // in the same form.
            val decoded = CryptoHelper.decode(bytes.toByteArray())
            logInfo(
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), "") + decoded
            )
            routeMessage(decoded)
        }

        override fun onFailure(cause: Throwable?, response: Response?) {
            super.onFailure(cause, response)
            logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + response)
        }
    }

    private fun routeMessage(message: String) {
        try {
            logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + message)

            val json = JSONObject(message)
            // A non-null code field shows its message before any handler dispatch.
            if (!json.isNull(StringDecoder.decode(byteArrayOf(), ""))) {
                json[StringDecoder.decode(byteArrayOf(), "")]?.let { code ->
                    showMessageForCode(code.toString())
                }
            }

            // Dispatch uses the value of a second field. Only handlers whose key equals that value
            // run, and each gets the value as a string plus the raw message.
            if (!json.isNull(StringDecoder.decode(byteArrayOf(), ""))) {
                json[StringDecoder.decode(byteArrayOf(), "")]?.let { eventType ->

                    listenersByKey[eventType]?.forEach {
                        it.handleEvent(eventType.toString(), message)
                    }

                }

            }
        } catch (e: Throwable) {
            // Malformed JSON or a handler that throws is only logged, and any remaining handlers
            // for that message are skipped.
            logInfo(StringDecoder.decode(byteArrayOf(), ""), e.message.toString())
        }
    }

}
