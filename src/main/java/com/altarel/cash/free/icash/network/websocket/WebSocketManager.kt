/*
 * Wraps one OkHttp WebSocket to a fixed URL and forwards each of its events to a single
 * WebSocketAdapter that can be replaced. connect opens a socket only while none is held. The
 * socket reference is cleared when OkHttp reports a close or a failure, so connect can open a new
 * one afterwards. Set the listener before connect, because events that arrive while it is null are
 * dropped by the null-safe calls.
 */
package com.altarel.cash.free.icash.network.websocket

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketManager(context: Context, val url: String) {

    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null
    private var listener: WebSocketAdapter? = null

    fun setListener(listener: WebSocketAdapter) {
        this.listener = listener
    }

    fun connect() {
        // A second connect while a socket is held does nothing, even if that socket is still
        // opening.
        if (webSocket != null) return
        // A malformed URL makes Request.Builder.url throw IllegalArgumentException. It is reported
        // as a failure with no response, and no socket is stored.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener?.onFailure(e, null)
            return
        }
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // On each open, onConnected fires before onOpen.
                listener?.onConnected()
                listener?.onOpen(response)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener?.onTextMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                listener?.onBinaryMessage(bytes)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                listener?.onClosing(code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // The reference is cleared before the listener is told, so the listener can call
                // connect again from inside onClosed or onFailure.
                this@WebSocketManager.webSocket = null
                listener?.onClosed(code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                this@WebSocketManager.webSocket = null
                listener?.onFailure(t, response)
            }
        })
    }

    /**
     * Returns false while no socket is held; otherwise it returns OkHttp's result, which is false
     * when the message cannot be queued.
     */
    fun send(text: String): Boolean = webSocket?.send(text) ?: false

    fun send(bytes: ByteString): Boolean = webSocket?.send(bytes) ?: false
}
