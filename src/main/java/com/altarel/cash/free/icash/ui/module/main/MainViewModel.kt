/*
 * Turns server push messages from the WebSocket router into UI state and shared app state, and
 * sends a few requests back through the same router. handleEvent picks a payload type by topic and
 * parses the JSON into an Envelope with Gson. Each payload is then either posted to one of the
 * LiveData fields or written into shared holders such as AppState, ThemeConfig, CashApp and
 * WelcomeViewModel. The companion object holds state shared by all instances: registered coin
 * views, reward quotas by name, and the latest summary. Values reach observers through postValue,
 * which hands them to the main thread, so handlers can run on any thread.
 */
package com.altarel.cash.free.icash.ui.module.main

import android.arch.lifecycle.MutableLiveData
import app.card.AppState
import app.card.ThemeConfig
import app.invite.Invitation
import events.InviteEvent
import app.invite.InviteSyncEvent
import app.model.Envelope
import app.model.request.TagsRequest
import app.model.request.TokenRequest
import app.model.request.UserProfile
import app.model2.Account
import app.model2.CountHolder
import app.model2.CreditInfo
import app.model2.GroupList
import app.model2.Quota
import app.model2.Subscription
import app.model2.TimeCredit
import app.model2.UserData
import app.util.AppHelper
import app.util.logDebug
import app.util.logInfo
import com.ads.AdConfig
import com.google.gson.reflect.TypeToken
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.CoinTextView
import strings.StringDecoder
import org.greenrobot.eventbus.EventBus
import unnamed.WebSocketRouter

class MainViewModel: BaseMoreNetViewModel() {

    /**
     * Filled from the GroupList topic, and posted even when the envelope has no data; lazy, so the
     * LiveData is only created on first use.
     */
    private val sessionLiveData: MutableLiveData<GroupList> by lazy { MutableLiveData<GroupList>() }

    val welcomeLiveData: MutableLiveData<UserData> by lazy { MutableLiveData<UserData>() }

    /**
     * Posted only when both the payload and its counts are non-null. The counts are written to
     * ThemeConfig.counters first, so observers find them already set.
     */
    val creditLiveData: MutableLiveData<CountHolder?> by lazy { MutableLiveData<CountHolder?>() }

    /**
     * Gets only the summary part of an Account payload; the full user topic writes its summary to
     * latestConfig instead.
     */
    val configLiveData: MutableLiveData<TimeCredit> by lazy { MutableLiveData<TimeCredit>() }

    val assetLiveData: MutableLiveData<CreditInfo> by lazy { MutableLiveData<CreditInfo>() }

    val statusLiveData: MutableLiveData<Subscription> by lazy { MutableLiveData<Subscription>() }


    companion object {

        /**
         * Shared by every instance; updateCredit pushes a new credit value to each view in this
         * list.
         */
        val coinViews: MutableList<CoinTextView> = ArrayList()

        /**
         * LinkedHashMap keeps the order in which keys were first added; putting an existing key
         * again replaces its value but keeps its position.
         */
        val coinMap: MutableMap<String, Quota> = LinkedHashMap()

        /**
         * Only this class can set it, from the summary in the full user payload; it stays null
         * until such a message arrives.
         */
        var latestConfig: TimeCredit? = null
            private set
    }

    /**
     * Sends a TagsRequest with a one-element tag list.
     */
    fun sendTagsRequest() {
        WebSocketRouter.sendMessage(
            StringDecoder.decode(byteArrayOf(), ""),
            TagsRequest(listOf(StringDecoder.decode(byteArrayOf(), "")))
        )
    }

    // Sends the cached value once, then clears it
    fun uploadCachedData() {
        // With an empty default, a missing key and a stored empty value act the same, and nothing
        // is sent.
        val cachedData = AppHelper.getString(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), "")
        if (cachedData.isNotEmpty()) {
            WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), TokenRequest(cachedData))
            // Overwriting with an empty value marks the cached data as used, so a second call
            // sends nothing.
            AppHelper.saveString(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), "")
        }
    }

    override fun getTopics(): Array<String> {
            return arrayOf(
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), ""))
        }

    /**
     * super runs first for every topic. Branches are tested top to bottom, and the first equal
     * topic wins; an unmatched topic does nothing more. Each TypeToken carries the full
     * Envelope<T> type, which Gson needs because generic types are erased at runtime. Malformed
     * JSON makes fromJson throw, and nothing here catches it.
     */
    override fun handleEvent(topic: String, result: String) {
        super.handleEvent(topic, result)
        when(topic) {
            StringDecoder.decode(byteArrayOf(), "") -> {
                val resultType = object : TypeToken<Envelope<GroupList>?>() {}.type
                val envelope: Envelope<GroupList> = CashApp.gson.fromJson(result, resultType)
                sessionLiveData.postValue(envelope.data)
            }
            StringDecoder.decode(byteArrayOf(), "") -> {
                val resultType = object : TypeToken<Envelope<CountHolder>?>() {}.type
                val envelope: Envelope<CountHolder> = CashApp.gson.fromJson(result, resultType)

                // Both levels must be non-null; otherwise neither ThemeConfig nor the LiveData
                // changes.
                envelope.data?.let {
                    it.counts?.let { counts ->
                        ThemeConfig.counters = counts
                        creditLiveData.postValue(it)
                    }
                }
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                val resultType = object : TypeToken<Envelope<CreditInfo>?>() {}.type
                val envelope: Envelope<CreditInfo> = CashApp.gson.fromJson(result, resultType)
                envelope.data?.let { assetLiveData.postValue(it) }
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                val resultType = object : TypeToken<Envelope<Subscription>?>() {}.type
                val envelope: Envelope<Subscription> = CashApp.gson.fromJson(result, resultType)
                // Posts the data even when it is null, unlike the credit and asset branches.
                statusLiveData.postValue(envelope.data)
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                val resultType = object : TypeToken<Envelope<Account>?>() {}.type
                val envelope: Envelope<Account> = CashApp.gson.fromJson(result, resultType)
                envelope.data?.let{ res -> res.summary?.let { configLiveData.postValue(it) } }
            }

            StringDecoder.decode(byteArrayOf(), "") -> {
                val resultType = object : TypeToken<Envelope<UserData>?>() {}.type
                val envelope: Envelope<UserData> = CashApp.gson.fromJson(result, resultType)

                // The data is stored first, and every later read goes through getWelcomeData(), so
                // each field comes from the stored value.
                WelcomeViewModel.setWelcomeData(envelope.data)

                AppHelper.saveString(
                    CashApp.instance.applicationContext,
                    StringDecoder.decode(byteArrayOf(), ""),
                    WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textF
                )

                CashApp.sessionToken = WelcomeViewModel.getWelcomeData()?.heading
                WelcomeViewModel.getWelcomeData()?.settings?.let { CashApp.launchCount = it.value }
                // Privacy acceptance follows the account's enabled flag. Only a disabled account
                // with at least one member sets installSource; the size check stops first() from
                // throwing on an empty list.
                WelcomeViewModel.getWelcomeData()?.account?.let { account ->
                    val enabled = account.isEnabled
                    CashApp.isPrivacyAccepted = enabled
                    if (!enabled) {
                        WelcomeViewModel.getWelcomeData()?.account?.members?.let { members ->
                            if (members.size > 0) {
                                CashApp.installSource = members.first().name
                            }
                        }
                    }
                }

                CashApp.uid = WelcomeViewModel.getWelcomeData()?.uid

                // A missing signature clears the region instead of leaving the old value.
                AppState.region = WelcomeViewModel.getWelcomeData()?.signature ?: ""
                // 保存用户 id
                AppHelper.saveString(
                    CashApp.appContext,
                    StringDecoder.decode(byteArrayOf(), ""),
                    WelcomeViewModel.getWelcomeData()?.uid
                )

                // The profile and its ad quota are always set together from the same details
                // object.
                WelcomeViewModel.getWelcomeData()?.details?.let{ AppState.profile = it; AdConfig.setAdQuota(it.adQuota) }

                WelcomeViewModel.getWelcomeData()?.details?.items?.let {  WelcomeViewModel.setItemList(it) }
                WelcomeViewModel.getWelcomeData()?.details?.rates?.let {  ThemeConfig.items = it }
                // 配置卡片信息
                WelcomeViewModel.getWelcomeData()?.details?.banners?.let {  AppState.cards = it }

                WelcomeViewModel.getWelcomeData()?.details?.creditDetail?.items?.let {  AppState.records = it }
                WelcomeViewModel.getWelcomeData()?.details?.wallet?.detail?.let {  AppState.tags = it.names }
                // 保存更新时间
                AppState.expiry = System.currentTimeMillis()
            }

            // Updates account state piece by piece instead of replacing the stored welcome data;
            // only the account is copied back, and only when credit is positive.
            StringDecoder.decode(byteArrayOf(), "") -> {
                val resultType = object : TypeToken<Envelope<UserData>?>() {}.type
                val envelope: Envelope<UserData> = CashApp.gson.fromJson(result, resultType)
                val data: UserData = envelope.data

                data.account?.let { account ->
                    AppState.settings = account
                    account.creditDetail?.let { detail -> AppState.wallet = detail }
                    account.rewardB?.let { bean -> AppState.level = bean.left }
                    // A null reward leaves its earlier entry in coinMap untouched, so the map can
                    // mix values from several messages.
                    account.rewardD?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardE?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardF?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardG?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardH?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardI?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardA?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.summary?.let { latestConfig = it }
                    account.rewardC?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardK?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardJ?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardM?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardL?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.rewardN?.let { coinMap[StringDecoder.decode(byteArrayOf(), "")] = it }
                    account.records?.let { AppState.offers = it }
                    data.extra?.let { AppState.account = it }

                    // Posted for every account payload, before the credit check.
                    EventBus.getDefault().post(InviteEvent())

                    // Zero or negative credit leaves AppState.credit, the coin views and the
                    // stored account as they were. For example, a credit of 150 sets
                    // AppState.credit to 150 and calls setCredit(150) on each registered view.
                    if (account.credit > 0) {
                        logInfo(StringDecoder.decode(byteArrayOf(), ""), result)
                        AppState.credit = account.credit
                        updateCredit(account.credit)
                        WelcomeViewModel.getWelcomeData()?.account = account
                    }
                    // The rate is updated whatever the credit is.
                    AppState.rate = account.balance
                    logDebug(StringDecoder.decode(byteArrayOf(), "") + AppState.rate)
                }

                data.settings?.let { settings ->
                    val launchCount = settings.value
                    // Invitation is posted only on a change: with 3 stored, an incoming 3 does
                    // nothing, while an incoming 4 stores 4 and posts Invitation(4).
                    if (CashApp.launchCount != launchCount) {
                        CashApp.launchCount = launchCount
                        EventBus.getDefault().post(Invitation(launchCount))
                    }
                }
                data.settings?.label?.let {
                    CashApp.channelCode = it
                }

                // Repeats the welcome branch's install-source rule, so either payload can set it.
                data.account?.let {
                    if (!it.isEnabled) {
                        it.members?.let { members ->
                            if (members.size > 0) {
                                CashApp.installSource = members.first().name
                            }
                        }
                    }
                }

                logInfo(StringDecoder.decode(byteArrayOf(), ""), result)
                // Posted after all shared state is written, so listeners read the updated values.
                EventBus.getDefault().post(InviteSyncEvent())

                // Posted last, so observers find AppState and CashApp already updated.
                welcomeLiveData.postValue(data)
            }
        }
    }

    /**
     * Sends the profile unchanged.
     */
    fun postRequest(obj: UserProfile) {
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), obj)
    }

    /**
     * Called only from the full user branch with a positive credit; it runs on the same thread as
     * handleEvent.
     */
    private fun updateCredit(credit: Int) {
        coinViews.forEach {
            it.setCredit(credit)
        }
    }
}
