/*
 * Listens for socket events and turns them into LiveData for the bird screen. handleEvent lets the
 * base class see each event first. It then parses one event's payload as an Envelope<LevelInfo>
 * and posts its credit to creditLiveData. Another event posts a message to messageLiveData.
 * reportScore goes the other way, pushing a score and bonus out through WebSocketRouter.
 */
package com.altarel.cash.free.icash.ui.module.bird

import android.arch.lifecycle.MutableLiveData
import strings.StringDecoder
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import app.model2.LevelInfo
import app.model.Envelope
import unnamed.WebSocketRouter
import java.lang.reflect.Type

class CashBirdViewModel : BaseMoreNetViewModel() {

    val creditLiveData by lazy { MutableLiveData<Int>() }
    val messageLiveData by lazy { MutableLiveData<String>() }

    /**
     * Supplies two decoded topic names to the base view model.
     */
    override fun getTopics(): Array<String> {
        return arrayOf(
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
        )
    }

    override fun handleEvent(event: String, payload: String) {
        super.handleEvent(event, payload)
        when (event) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                // The anonymous TypeToken subclass keeps the generic argument, which type erasure
                // would otherwise lose, so Gson builds a LevelInfo inside the envelope instead of
                // a generic map.
                val type: Type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<LevelInfo>>(payload, type)
                // postValue can run off the main thread; if several posts happen before dispatch,
                // observers receive only the latest.
                creditLiveData.postValue(envelope.data.credit)
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                messageLiveData.postValue("")
            }
        }
    }

    /**
     * Sends a two-entry map holding score and bonus under a decoded message name; nothing is
     * awaited or returned.
     */
    fun reportScore(score: Int, bonus: Int) {
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), mapOf(
            StringDecoder.decode(byteArrayOf(), "") to score,
            StringDecoder.decode(byteArrayOf(), "") to bonus,
        ))
    }
}
