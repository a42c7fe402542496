/*
 * Subscribes to two topics through the base class. A credit event is parsed as an Envelope of
 * LevelInfo and its credit is posted to creditLiveData. The other topic posts an empty string to
 * messageLiveData as a refresh signal. reportScore sends the score, bonus and reward counts, and
 * if the send fails it posts a credit of 0 so the activity can still continue.
 */
package com.altarel.cash.free.icash.ui.module.jumps

import android.arch.lifecycle.MutableLiveData
import app.model.Envelope
import app.model2.LevelInfo
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import strings.StringDecoder
import unnamed.WebSocketRouter

class JumpingViewModel : BaseMoreNetViewModel() {
    val creditLiveData by lazy { MutableLiveData<Int>() }
    val messageLiveData by lazy { MutableLiveData<String>() }

    override fun getTopics(): Array<String> = arrayOf(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))

    override fun handleEvent(topic: String, data: String) {
        super.handleEvent(topic, data)
        when (topic) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type = object : TypeToken<Envelope<LevelInfo>>() {}.type
                // data!! throws if the envelope arrives without data.
                val levelInfo = CashApp.gson.fromJson<Envelope<LevelInfo>>(data, type).data!!
                creditLiveData.postValue(levelInfo.credit)
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                // The payload is ignored; the empty string only makes the activity re-read the
                // cooling state.
                messageLiveData.postValue("")
            }
        }
    }

    fun reportScore(score: Int, bonus: Int, reward: Int) {
        if (!WebSocketRouter.sendMessage(
                StringDecoder.decode(byteArrayOf(), ""), mapOf(
                    StringDecoder.decode(byteArrayOf(), "") to score,
                    StringDecoder.decode(byteArrayOf(), "") to bonus,
                    StringDecoder.decode(byteArrayOf(), "") to reward
                )
            )
        ) {
            // sendMessage returned false, so a credit of 0 is posted so the activity still shows
            // the collect dialog.
            creditLiveData.postValue(0)
        }
    }
}
