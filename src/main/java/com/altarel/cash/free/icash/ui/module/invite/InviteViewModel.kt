/*
 * Sends invite-code and group-binding requests through WebSocketRouter and turns replies on three
 * StringDecoder-decoded topics into LiveData values for the UI. getTopics names the topics to
 * listen on, and handleEvent receives each message, picks a branch by topic and parses the JSON
 * with CashApp.gson into an Envelope of that topic's type. The profile reply also updates
 * AppState.account before it is posted.
 */
package com.altarel.cash.free.icash.ui.module.invite

import android.arch.lifecycle.MutableLiveData
import app.card.AppState
import app.model.Envelope
import app.model.request.CodeRequest
import app.model.request.GroupRequest
import app.model2.InviteReward
import app.model2.UserData
import app.model2.ValueCredit
import strings.StringDecoder
import app.util.showToast
import unnamed.WebSocketRouter
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel

class InviteViewModel : BaseMoreNetViewModel() {

    /**
     * Created on first access; postValue in handleEvent can run on any thread and delivers to
     * observers on the main thread.
     */
    val infoLiveData: MutableLiveData<UserData> by lazy { MutableLiveData<UserData>() }

    val tasksLiveData: MutableLiveData<ValueCredit> by lazy { MutableLiveData<ValueCredit>() }

    val progressLiveData: MutableLiveData<InviteReward> by lazy { MutableLiveData<InviteReward>() }

    fun bindInviteCode(code: String?) {
        // The code is passed on unchecked, null included, unlike in submitInviteCode.
        val request = GroupRequest(code)
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), request)
    }

    // Parses the JSON payload of a received topic and publishes its data.
    override fun handleEvent(topic: String, message: String) {
        // The base class handles the event first, then this class dispatches by topic.
        super.handleEvent(topic, message)
        // when runs only the first branch whose decoded topic equals topic.
        when (topic) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type = object : TypeToken<Envelope<UserData>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<UserData>>(message, type)
                // Nothing is posted unless both data and its extra field are non-null.
                envelope.data?.let {
                    it.extra?.let { extra ->
                        AppState.account = extra
                        // AppState.account is set before posting, so observers already see the new
                        // account.
                        infoLiveData.postValue(it)
                    }
                }
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type = object : TypeToken<Envelope<ValueCredit>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<ValueCredit>>(message, type)
                // data is posted even when null, so observers of tasksLiveData must accept null.
                tasksLiveData.postValue(envelope.data)
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                val type = object : TypeToken<Envelope<InviteReward>>() {}.type
                val envelope = CashApp.gson.fromJson<Envelope<InviteReward>>(message, type)
                // A null data field is skipped, so the last progress value stays.
                envelope.data?.let { progressLiveData.postValue(it) }
            }
        }
    }

    fun submitInviteCode(inviteCode: String?) {
        // Only null is rejected with a toast; an empty string is still sent.
        if (inviteCode == null) {
            val message = CashApp.appContext.getString(R.string.invite_code_error)
            showToast(message)
        } else {
            val request = CodeRequest(inviteCode)
            WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), request)
        }
    }

    // Topics this view model listens for.
    override fun getTopics(): Array<String> = arrayOf(StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""))
}
