/*
 * Exposes two live values fed by server events that the base class delivers through getTopics and
 * handleEvent. handleEvent picks the branch from the event kind. One kind posts a fixed text to
 * messageLiveData and ignores the payload. The other parses the payload as JSON into a LevelInfo
 * envelope and posts its credit to creditLiveData. reportEnabled sends the other way, through
 * WebSocketRouter.
 */
package com.altarel.cash.free.icash.ui.module.luckyspin

import android.arch.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import strings.StringDecoder
import app.model2.LevelInfo
import app.model.Envelope
import unnamed.WebSocketRouter

/**
 * <p>
 *     Lucky Spin
 */
class LuckySpinViewModel : BaseMoreNetViewModel() {

    /**
     * Created on first access; postValue may be called off the main thread, and observers get only
     * the latest value, so quick repeated posts can merge into one.
     */
    val messageLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val creditLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * The topic names come from StringDecoder at each call rather than being stored in fields.
     */
    override fun getTopics(): Array<String> {
        return arrayOf(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
    }

    override fun handleEvent(kind: String, message: String) {
        // The base handling runs first; a kind that matches neither branch below posts nothing.
        super.handleEvent(kind, message)
        when (kind) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                messageLiveData.postValue("")
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                // An anonymous TypeToken subclass keeps the full generic type, so Gson builds a
                // LevelInfo inside the envelope despite erasure.
                val type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<LevelInfo>>(message, type)
                val levelInfo = envelope.data
                creditLiveData.postValue(levelInfo.credit)
            }
        }
    }

    fun reportEnabled(enabled: Boolean) {
        // Sends one key mapped to the flag.
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""),
                mapOf(StringDecoder.decode(byteArrayOf(), "") to enabled))
    }

}
