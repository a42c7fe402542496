/*
 * Turns socket messages into the user data the welcome screen waits for. handleEvent receives a
 * path and message; for the matching path, the message is parsed as a Gson envelope. Its fields
 * are copied into CashApp, AppState, ThemeConfig, AdConfig and shared preferences, and the result
 * is posted to the LiveData the activity observes. The last data and item list live in the
 * companion, so they outlive any single view model and are shared by every instance.
 */
package com.altarel.cash.free.icash.ui.module.welcome

import android.arch.lifecycle.MutableLiveData
import app.card.AppState
import app.card.ThemeConfig
import app.model.Envelope
import app.model2.ItemCredit
import app.model2.UserData
import strings.StringDecoder
import app.util.AppHelper
import app.util.logInfo
import com.ads.AdConfig
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel

class WelcomeViewModel : BaseMoreNetViewModel() {
    companion object {
        /**
         * Process-wide copy of the latest parsed data, replaced on each matching event, with null
         * if the envelope carries no data.
         */
        private var welcomeData: UserData? = null
        fun getWelcomeData():UserData?{
            return welcomeData
        }

        fun setWelcomeData(value:UserData?){
            welcomeData = value
        }
        /**
         * Starts empty and is replaced only when a message includes an item list.
         */
        private var cachedItems: List<ItemCredit> = ArrayList()

        fun getItemList():List<ItemCredit>{
            return cachedItems
        }

        fun setItemList(value:List<ItemCredit>){
            cachedItems = value
        }
    }

    /**
     * Created on first access and kept for the view model's life, so an observer attached later
     * still receives the latest posted value.
     */
    private val liveData: MutableLiveData<UserData> by lazy { MutableLiveData<UserData>() }

    fun getWelcomeLiveData(): MutableLiveData<UserData> {
        return liveData
    }

    override fun getTopics(): Array<String> {
        return arrayOf(StringDecoder.decode(byteArrayOf(), ""))
    }

    override fun handleEvent(path: String, message: String) {
        // The base handler runs first for every path; only the matching path is processed below.
        super.handleEvent(path, message)
        if (path == StringDecoder.decode(byteArrayOf(), "")) {
            logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
            // An anonymous TypeToken subclass keeps the generic type Envelope<UserData>, which a
            // plain class literal would lose to erasure.
            val accountBalanceToken: TypeToken<Envelope<UserData>> =
                object : TypeToken<Envelope<UserData>>() {}
            val json: Envelope<UserData> = CashApp.gson.fromJson(message, accountBalanceToken.type)
            welcomeData = json.data
            AppHelper.saveString(CashApp.instance.applicationContext,
                StringDecoder.decode(byteArrayOf(), ""), welcomeData?.details?.labelMap?.textF)
            CashApp.sessionToken = welcomeData?.heading
            // Settings and account are applied only when present, so earlier CashApp values
            // survive a message without them.
            welcomeData?.settings?.let { CashApp.launchCount = it.value }
            welcomeData?.account?.let {
                val enabled = it.isEnabled
                CashApp.isPrivacyAccepted = enabled
                // When the account is not enabled, the first member's name becomes the install
                // source; an empty or missing member list leaves it unchanged.
                if(!enabled){
                    val members = welcomeData?.account?.members
                    if (members != null && members.isNotEmpty()) {
                        CashApp.installSource = members.first().name
                    }
                }
            }
            CashApp.uid = welcomeData?.uid
            // Unlike uid and sessionToken, which may be set to null, region falls back to an empty
            // string.
            AppState.region = welcomeData?.signature ?: ""
            AppHelper.saveString(CashApp.appContext,
                StringDecoder.decode(byteArrayOf(), ""), welcomeData?.uid)
            welcomeData?.details?.let {
                AppState.profile = it
                AdConfig.setAdQuota(it.adQuota)
            }
            welcomeData?.details?.items?.let { setItemList(it) }
            val rates = welcomeData?.details?.rates
            // Rates, banners, credit records and wallet names each overwrite state only when
            // non-null, and earlier values are kept otherwise.
            if (rates != null) {
                ThemeConfig.items = rates
            }
            val banners = welcomeData?.details?.banners
            if(banners!=null){
                AppState.cards = banners
            }
            val items = welcomeData?.details?.creditDetail?.items
            if(items!=null){
                AppState.records = items
            }
            val detail = welcomeData?.details?.wallet?.detail
            if(detail!=null){
                AppState.tags = detail.names
            }
            // Stamped in epoch milliseconds after all the state above is written.
            AppState.expiry = System.currentTimeMillis()
            // postValue may be called from any thread. The observer in WelcomeActivity then
            // receives the value on the main thread, and several posts made before delivery
            // collapse into the last one.
            getWelcomeLiveData().postValue(welcomeData)
        }
    }
}
