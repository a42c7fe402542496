/*
 * Backs the offer wall screen. It loads the offer list through a request loader and handles pushed
 * socket events: state updates are written into the shared AppState.offers cache, and detail
 * payloads are forwarded. It also sends click and position reports back over WebSocketRouter.
 * Results reach observers only through LiveData posted with postValue, so callbacks may arrive off
 * the main thread.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.arch.lifecycle.MutableLiveData
import app.model2.Banner
import app.model2.CreditDetail
import app.model2.TaskState
import app.card.AppState
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.ui.base.BaseMoreNetViewModel
import app.model.Envelope
import app.model.FeedResponse
import strings.StringDecoder.decode
import unnamed.WebSocketRouter
import app.util.logInfo

class OfferWallViewModel : BaseMoreNetViewModel() {

    private val loader by lazy { OfferwallRequestLoader() }
    val offerListLiveData by lazy { MutableLiveData<FeedResponse>() }
    val updatedOfferLiveData by lazy { MutableLiveData<TaskState>() }
    val errorLiveData by lazy { MutableLiveData<String>() }
    val detailLiveData by lazy { MutableLiveData<CreditDetail>() }

    override fun getTopics(): Array<String> {
        return arrayOf(decode(byteArrayOf(), ""), decode(byteArrayOf(), ""))
    }

    override fun handleEvent(topic: String, message: String) {
        // Base handling runs first, before the topic-specific branches.
        super.handleEvent(topic, message)
        when (topic) {

            decode(byteArrayOf(), "") -> {
                // The TypeToken subclass keeps Envelope<TaskState> at runtime, so Gson builds the
                // nested data object instead of a plain map.
                val data: Envelope<TaskState> = CashApp.gson.fromJson(message, OfferStateTypeToken().type)
                // keep the cached offers in sync with the pushed state
                for (offer in AppState.offers) {
                    // Every offer with a matching name is updated. If none match, the cache stays
                    // unchanged, but the state is still posted below.
                    if (offer.name == data.data.name) {
                        offer.state = data.data.state
                    }
                }
                updatedOfferLiveData.postValue(data.data)
            }

            decode(byteArrayOf(), "") -> {
                val data: Envelope<CreditDetail> = CashApp.gson.fromJson(message, OfferDetailTypeToken().type)
                detailLiveData.postValue(data.data)
            }
        }

    }

    fun reportOfferClick(banner: Banner) {
        logInfo(decode(byteArrayOf(), ""), banner.name + decode(byteArrayOf(), ""))
        // The click report carries the banner name and the constant 1.
        WebSocketRouter.sendMessage(decode(byteArrayOf(), ""), mapOf(
                decode(byteArrayOf(), "") to banner.name,
                decode(byteArrayOf(), "") to 1
        ))
    }

    fun reportOfferPosition(position: Int) {
        WebSocketRouter.sendMessage(decode(byteArrayOf(), ""), mapOf(
                decode(byteArrayOf(), "") to position
        ))
    }

    fun requestOffers() {
        // Success posts the FeedResponse to offerListLiveData, and failure posts its message to
        // errorLiveData.
        loader.requestConfig({
            offerListLiveData.postValue(it)
        }, {
            errorLiveData.postValue(it)
        })
    }

}
