/*
 * Feeds two LiveData streams for the UI from websocket events and sends a score message over the
 * socket. handleEvent runs the base handling first, then parses level info for one topic and posts
 * its credit, or posts a message for another topic. startBattle builds a score message and posts
 * zero credit when sending fails.
 */
package com.altarel.cash.free.icash.ui.module.battleground

import android.arch.lifecycle.MutableLiveData
import strings.StringDecoder
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import app.model2.LevelInfo
import app.model.Envelope
import app.model.request.ScoreInfo
import unnamed.WebSocketRouter

class BattleGroundViewModel : BaseMoreNetViewModel() {


    /**
     * Created on first access; UI observers and the posts below share this one instance.
     */
    private val lazyCreditLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>()}
    fun getCreditLiveData(): MutableLiveData<Int> {
        return  lazyCreditLiveData
    }

    private val lazyMessageLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>()  }

    fun getMessageLiveData(): MutableLiveData<String> {
        return lazyMessageLiveData
    }

    override fun getTopics(): Array<String> {
        return arrayOf(
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), "")
        )
    }

    override fun handleEvent(topic: String, jsonData: String) {
        super.handleEvent(topic, jsonData)
        when (topic) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                // The anonymous TypeToken keeps the generic LevelInfo argument so Gson can build
                // the nested data object.
                val responseType = object : TypeToken<Envelope<LevelInfo>>() {}.type
                val envelope: Envelope<LevelInfo> = CashApp.gson.fromJson(
                    jsonData,
                    responseType
                )
                val data: LevelInfo = envelope.data
                // Credit is posted only when the description matches; otherwise the event changes
                // nothing.
                if (data.description == StringDecoder.decode(byteArrayOf(), "")) {
                    getCreditLiveData().postValue(data.credit)
                }
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                getMessageLiveData().postValue("")
            }
        }
    }

    fun startBattle(score: Int) {
        val destination = StringDecoder.decode(byteArrayOf(), "")
        val message = ScoreInfo()
        message.nickname = StringDecoder.decode(byteArrayOf(), "")
        message.score = score
        message.rank = message.rank
        val resMes = WebSocketRouter.sendMessage(
            destination,
            message
        )
        // A false result posts credit 0 so observers learn of the failed send; a successful send
        // posts nothing here.
        if (!resMes) {
            getCreditLiveData().postValue(0)
        }
    }
}
