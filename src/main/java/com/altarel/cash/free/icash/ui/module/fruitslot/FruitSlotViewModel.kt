/*
 * Feeds socket topic messages about the fruit slot game to the UI through LiveData. getTopics
 * lists four decoded topic names and handleEvent routes incoming messages by those same decoded
 * names: one topic posts a text message, and the other three parse the body as an Envelope of
 * LevelInfo and post its data to resultLiveData. checkCountDown sends a request through
 * WebSocketRouter and posts zero to countLiveData only when the send fails.
 */
package com.altarel.cash.free.icash.ui.module.fruitslot

import android.arch.lifecycle.MutableLiveData
import app.model.Envelope
import app.model2.LevelInfo
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import strings.StringDecoder
import unnamed.WebSocketRouter

class FruitSlotViewModel : BaseMoreNetViewModel() {

    /**
     * Each LiveData is created on first access; postValue is used throughout so socket callbacks
     * off the main thread can update them.
     */
    val resultLiveData by lazy { MutableLiveData<LevelInfo>() }
    val countLiveData by lazy { MutableLiveData<Int>() }
    val messageLiveData by lazy { MutableLiveData<String>() }

    override fun getTopics(): Array<String> {
        return arrayOf(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
    }

    override fun handleEvent(topic: String, message: String) {
        super.handleEvent(topic, message)
        // Kotlin's when runs only the first branch whose decoded name equals the topic, so branch
        // order decides which handler wins if two names match.
        when (topic) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                messageLiveData.postValue("")
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                // The anonymous TypeToken subclass keeps the generic type Envelope<LevelInfo>,
                // which Gson needs because erasure would otherwise leave data untyped.
                val type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val data = CashApp.gson.fromJson<Envelope<LevelInfo>>(message, type).data
                resultLiveData.postValue(data)
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val data = CashApp.gson.fromJson<Envelope<LevelInfo>>(message, type).data
                resultLiveData.postValue(data)
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val data = CashApp.gson.fromJson<Envelope<LevelInfo>>(message, type).data
                resultLiveData.postValue(data)
            }
        }
    }

    fun checkCountDown() {
        // A false return means the request was not sent, so a zero count is posted and observers
        // are not left waiting for a reply.
        if (!WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), "")) {
            countLiveData.postValue(0)
        }
    }
}
