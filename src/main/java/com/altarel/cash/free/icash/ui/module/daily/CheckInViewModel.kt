/*
 * Handles check-in traffic over the socket for CheckInActivity. handleEvent passes each event to
 * the base class, then parses one event's payload as an Envelope<TokenInfo> and another's as an
 * Envelope<UserData>. Each result is posted to its own LiveData. The activity turns the token info
 * into a collect dialog and the user data into a countdown update. requestCheckIn only sends; any
 * outcome reaches the activity through these events.
 */
package com.altarel.cash.free.icash.ui.module.daily

import android.arch.lifecycle.MutableLiveData
import strings.StringDecoder
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import app.model2.TokenInfo
import app.model2.UserData
import app.model.Envelope
import unnamed.WebSocketRouter
import java.lang.reflect.Type

class CheckInViewModel : BaseMoreNetViewModel() {

    val checkInInfoLiveData by lazy { MutableLiveData<TokenInfo>() }
    val checkInResultLiveData by lazy { MutableLiveData<UserData>() }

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
                // A TypeToken subclass keeps TokenInfo as the envelope's type argument at runtime,
                // so Gson can build it.
                val type: Type = object : TypeToken<Envelope<TokenInfo>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<TokenInfo>>(payload, type)
                checkInInfoLiveData.postValue(envelope.data)
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type: Type = object : TypeToken<Envelope<UserData>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<UserData>>(payload, type)
                checkInResultLiveData.postValue(envelope.data)
            }
        }
    }

    fun requestCheckIn() {
        // The message carries just its decoded name and an empty string payload, and nothing is
        // returned.
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), "")
    }
}
