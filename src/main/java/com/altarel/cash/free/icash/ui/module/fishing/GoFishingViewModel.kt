/*
 * Receives server push messages for a fishing screen and republishes them as LiveData, and sends a
 * score submission over the websocket. handleEvent lets the base class run first and then
 * dispatches on the destination string. A level-info envelope posts its credit only when its
 * description matches a decoded value; the other destination posts a message. startFishing posts a
 * credit of 0 when the send fails, so observers still get a result.
 */
package com.altarel.cash.free.icash.ui.module.fishing

import android.arch.lifecycle.MutableLiveData
import app.model.Envelope
import app.model.request.ScoreInfo
import app.model2.LevelInfo
import unnamed.WebSocketRouter
import strings.StringDecoder
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import java.lang.reflect.Type

class GoFishingViewModel : BaseMoreNetViewModel() {
    val creditLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val messageLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    override fun handleEvent(dest: String, content: String) {
        super.handleEvent(dest, content)
        when(dest){
            StringDecoder.decode(byteArrayOf(),"")->{
                // The anonymous TypeToken subclass keeps the generic Envelope<LevelInfo> type at
                // runtime, so Gson can build the nested data object instead of a plain map.
                val levelInfoType: Type =
                    object : TypeToken<Envelope<LevelInfo>>() {}.type
                val envelope: Envelope<LevelInfo> =
                    CashApp.gson.fromJson(content, levelInfoType)
               if (envelope.data.description== StringDecoder.decode(byteArrayOf(),"")) {
                    creditLiveData.postValue(envelope.data.credit)
                }
            }
            StringDecoder.decode(byteArrayOf(),"")->{
                messageLiveData.postValue("")
            }
        }
    }

    fun startFishing(score: Int,rank:Int){
        val path= StringDecoder.decode(byteArrayOf(),"")
        val scoreInfo = ScoreInfo().apply {
            this.nickname = StringDecoder.decode(byteArrayOf(),"")
            this.score = score
            this.rank = rank
        }
        // A false return means nothing was sent; posting 0 lets the screen stop waiting for a
        // server reply.
        val sendState = WebSocketRouter.sendMessage(path, scoreInfo)
        if (!sendState) {
            creditLiveData.postValue(0)
        }
    }
    /**
     * These topic strings should match the destinations handled in handleEvent, or pushed messages
     * fall through the when without effect.
     */
    override fun getTopics()= arrayOf(
        StringDecoder.decode(byteArrayOf(),""),
        StringDecoder.decode(byteArrayOf(),""))
}
