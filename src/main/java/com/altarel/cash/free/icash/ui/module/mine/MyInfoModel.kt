/*
 * Supplies transaction history and payout records taken from socket messages. getTopics names the
 * topic this model listens to. handleEvent parses a matching message as an Envelope of UserData
 * and posts its lists to two LiveData fields. requestHistory and requestGifts only send a
 * TagsRequest through WebSocketRouter, so the data reaches observers later through handleEvent.
 */
package com.altarel.cash.free.icash.ui.module.mine

import android.arch.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import strings.StringDecoder
import app.model2.Payout
import app.model2.Transaction
import app.model2.UserData
import app.model.request.TagsRequest
import app.model.Envelope
import unnamed.WebSocketRouter

class MyInfoModel : BaseMoreNetViewModel() {

    val giftsLiveData: MutableLiveData<List<Payout>> by lazy {
        MutableLiveData<List<Payout>>()
    }

    val historyLiveData: MutableLiveData<List<Transaction>> by lazy {
        MutableLiveData<List<Transaction>>()
    }

    override fun getTopics(): Array<String> {
        return arrayOf(StringDecoder.decode(byteArrayOf(), ""))
    }

    override fun handleEvent(event: String, message: String) {
        super.handleEvent(event, message)
        when (event) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                // TypeToken keeps the UserData type argument that Gson would otherwise lose to
                // erasure.
                val type = object : TypeToken<Envelope<UserData>>() {}.type
                val response = CashApp.gson.fromJson<Envelope<UserData>>(message, type)

                val data = response.data
                // A null list leaves that LiveData untouched, so observers keep the last value;
                // postValue lets this run off the main thread.
                data.transactions?.let {
                    historyLiveData.postValue(it)
                }
                data.records?.let {
                    giftsLiveData.postValue(it)
                }
            }
        }
    }

    fun requestHistory(): Boolean = WebSocketRouter.sendMessage(
        StringDecoder.decode(byteArrayOf(), ""),
        TagsRequest(listOf(StringDecoder.decode(byteArrayOf(), "")))
    )

    fun requestGifts(): Boolean = WebSocketRouter.sendMessage(
        StringDecoder.decode(byteArrayOf(), ""),
        TagsRequest(listOf(StringDecoder.decode(byteArrayOf(), "")))
    )

    companion object {
        private var TAG = StringDecoder.decode(byteArrayOf(), "")

        init {
            TAG = StringDecoder.decode(byteArrayOf(), "")
        }
    }
}
