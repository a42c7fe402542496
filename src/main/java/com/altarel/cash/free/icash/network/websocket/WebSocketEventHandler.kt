/*
 * Callback for named events with string data, which are ignored by default.
 */
package com.altarel.cash.free.icash.network.websocket

interface WebSocketEventHandler {
    fun handleEvent(event: String, data: String) = Unit
}
