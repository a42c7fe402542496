/*
 * View model that registers itself with WebSocketRouter for the single topic from getTopic in
 * onCreate and removes it in onCleared.
 */
package com.altarel.cash.free.icash.ui.base

import com.altarel.cash.free.icash.network.websocket.WebSocketEventHandler
import unnamed.WebSocketRouter

abstract class BaseNetViewModel : BaseViewModel(), WebSocketEventHandler {

    abstract fun getTopic(): String

    override fun onCreate() {
        super.onCreate()
        WebSocketRouter.addListener(getTopic(), this)
    }

    override fun onCleared() {
        super.onCleared()
        WebSocketRouter.removeListener(getTopic(), this)
    }

}
