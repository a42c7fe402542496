/*
 * Base listener for WebSocket lifecycle callbacks. Each method does nothing by default, so a
 * subclass overrides only the events it needs.
 */
package com.altarel.cash.free.icash.network.websocket

import okhttp3.Response
import okio.ByteString

abstract class WebSocketAdapter {

    open fun onConnected() = Unit

    open fun onOpen(response: Response?) = Unit

    open fun onTextMessage(text: String) = Unit

    open fun onBinaryMessage(bytes: ByteString) = Unit

    open fun onClosing(code: Int, reason: String) = Unit

    open fun onClosed(code: Int, reason: String) = Unit

    open fun onFailure(throwable: Throwable?, response: Response?) = Unit
}
