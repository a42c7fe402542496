/*
 * View model that registers itself with WebSocketRouter for each topic from getTopics in onCreate
 * and removes each one in onCleared. getTopics must return the same topics both times.
 */
package com.altarel.cash.free.icash.ui.base

import com.altarel.cash.free.icash.network.websocket.WebSocketEventHandler
import unnamed.WebSocketRouter

abstract class BaseMoreNetViewModel : BaseViewModel(), WebSocketEventHandler {

    abstract fun getTopics(): Array<String>

    override fun onCreate() {
        super.onCreate()
        getTopics().forEach { WebSocketRouter.addListener(it, this) }
    }

    override fun onCleared() {
        super.onCleared()
        getTopics().forEach { WebSocketRouter.removeListener(it, this) }
    }

}
