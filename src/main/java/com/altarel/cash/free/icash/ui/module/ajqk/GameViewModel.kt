/*
 * Receives level events, decodes each message as an Envelope of LevelInfo with the app's Gson
 * instance, and publishes the data through one lazily created LiveData that screens read via
 * getLiveData. selectGame sends the chosen code outward through WebSocketRouter. getTopics returns
 * the three topic names the base class works with.
 */
package com.altarel.cash.free.icash.ui.module.ajqk

import android.arch.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import events.InviteEvent
import app.model.Envelope
import app.model2.LevelInfo
import strings.StringDecoder
import org.greenrobot.eventbus.EventBus
import unnamed.WebSocketRouter

class GameViewModel : BaseMoreNetViewModel() {

    /**
     * Built by LiveDataSupplier on first access, so the same instance is shared by getLiveData and
     * every posted event.
     */
    private val levelLiveData by lazy(LiveDataSupplier)

    override fun getTopics(): Array<String> {
        return arrayOf(
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), "")
        )
    }

    /**
     * The base handling always runs first. Two event names are handled here; any other event is
     * ignored by this override.
     */
    override fun handleEvent(event: String, message: String) {
        super.handleEvent(event, message)
        when (event) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                // The anonymous TypeToken keeps the generic argument, so Gson fills envelope.data
                // as LevelInfo instead of a plain map.
                val type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<LevelInfo>>(message, type)
                val levelInfo = envelope.data
                // postValue is used so this can run off the main thread; observers receive the
                // value later on the main thread.
                levelLiveData.postValue(levelInfo)
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<LevelInfo>>(message, type)
                val levelInfo = envelope.data
                levelLiveData.postValue(levelInfo)
                // Same parsing as the first case, plus an InviteEvent on the default EventBus once
                // the data is posted.
                EventBus.getDefault().post(InviteEvent())
            }
        }
    }

    fun selectGame(code: String) {
        // The payload is a map with one entry whose value is the code.
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), mapOf(StringDecoder.decode(byteArrayOf(), "") to code))
    }

    fun getLiveData(): MutableLiveData<LevelInfo> {
        return levelLiveData
    }


    /**
     * Implements Function0 so lazy can call it once to build the LiveData.
     */
    private object LiveDataSupplier : Function0<MutableLiveData<LevelInfo>> {
        override fun invoke(): MutableLiveData<LevelInfo> {
            return createLiveData()
        }

        private fun createLiveData(): MutableLiveData<LevelInfo> = MutableLiveData()
    }
}
