/*
 * Sends redeem-related requests through WebSocketRouter and turns incoming events into LiveData
 * updates for the UI. getTopics gives the base class four topics. After the base class handles an
 * event, handleEvent picks one of four branches by event name: redeem info, two status outcomes
 * and user data. Redeem info also sets the app-wide exchange rate, and user data can turn on the
 * privacy flag once. Every update uses postValue, so handleEvent need not run on the main thread.
 */
package com.altarel.cash.free.icash.ui.module.redeem

import android.arch.lifecycle.MutableLiveData
import app.model.Envelope
import app.model.request.UserSummary
import app.model.request.NameRequest
import app.model.request.SessionRequest
import app.model2.GroupList
import app.model2.UserData
import strings.StringDecoder
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import unnamed.WebSocketRouter

class RedeemViewModel : BaseMoreNetViewModel() {
    private val helperLazy by lazy { RedeemPlaceholder() }
    private val infoLazy by lazy { MutableLiveData<GroupList>() }
    private val vipLazy by lazy { MutableLiveData<Boolean>() }
    private val statusLazy by lazy { MutableLiveData<Int>() }

    val infoLiveData: MutableLiveData<GroupList>
        get() = this.infoLazy
    val statusLiveData: MutableLiveData<Int>
        get() = this.statusLazy
    val vipLiveData: MutableLiveData<Boolean>
        get() = this.vipLazy

    /**
     * Returns whatever sendMessage reports for the session request.
     */
    fun requestRedeemInfo(): Boolean {
        return WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), SessionRequest(StringDecoder.decode(byteArrayOf(), "")))
    }

    fun sendTokenRequest(token: String) {
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), NameRequest(token))
    }

    /**
     * Packs type, credit and lastticket into a UserSummary; credit and lastticket may be null.
     */
    fun sendCreditRequest(credit: String?, type: Int, lastticket: String?) {
        val subjectName = UserSummary(type, credit, lastticket)
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), subjectName)
    }

    override fun getTopics(): Array<String> = arrayOf(
        StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "")
    )

    override fun handleEvent(event: String, payload: String) {
        super.handleEvent(event, payload)

        when (event) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                val data = CashApp.gson.fromJson<Envelope<GroupList>>(payload, RedeemInfoType().type).data
                // Amount per coin, taken from the first entry of the first provider
                val item = data?.groups?.get(0)?.items?.get(0)
                if (item != null) {
                    CashApp.exchangeRate = item.amount / (item.credit * 1.0)
                }
                infoLiveData.postValue(data)
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                // Observers of statusLiveData tell the two outcomes apart by the values 0 and 1.
                statusLiveData.postValue(0)
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                statusLiveData.postValue(1)
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                val user = CashApp.gson.fromJson<Envelope<UserData>>(payload, UserInfoType().type).data
                val account = user?.account
                if (account != null) {
                    val enabled = account.isEnabled
                    // Posts only when the account is enabled and the flag is still off; because
                    // the flag is set first, later user-data events post nothing more.
                    if (enabled && !CashApp.isPrivacyAccepted) {
                        CashApp.isPrivacyAccepted = enabled
                        vipLiveData.postValue(enabled)
                    }
                }
            }
        }
    }

    /**
     * These subclasses keep the full generic type for Gson, which type erasure would otherwise
     * lose.
     */
    class RedeemInfoType : TypeToken<Envelope<GroupList>>()

    class UserInfoType : TypeToken<Envelope<UserData>>()
}
