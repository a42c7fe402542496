/*
 * Bridges the Heyzap SDK's incentivized (rewarded) ad into the app's AdAdapter lifecycle. An SDK
 * network callback registered at construction matches event strings to the base class hooks for
 * opened, loaded, clicked, closed and rewarded, and posts most of that work to mainHandler. load
 * starts a fetch through IncentivizedAd. show displays the ad on the adapter's activity only once
 * the SDK reports one available. eventMap turns a placement name into the tag passed to sendTag.
 */
package ads2

import android.app.Activity

import com.heyzap.sdk.ads.HeyzapAds
import com.heyzap.sdk.ads.IncentivizedAd

import strings.StringDecoder

import app.util.logInfo

import ads.AdAdapter

internal class HeyzapIncentivizedAd(context: Activity, placementKey: String) : AdAdapter(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")

    /**
     * The callbacks look this up by placement, and a placement with no entry hands null to
     * sendTag. The setter is private, so only this class can replace the map.
     */
    var eventMap: Map<String, String> = mapOf(
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), "")
    )
        private set

    override fun getUnitId(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    init {
        // Registered in init, so SDK events can arrive as soon as the adapter exists. A null event
        // is ignored.
        HeyzapAds.setNetworkCallbackListener { placement, event ->
            if (event != null) {
                when (event) {
                    StringDecoder.decode(byteArrayOf(), "") -> {
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + placement + StringDecoder.decode(byteArrayOf(), ""))
                                sendTag(eventMap[placement])
                            }
                        })

                        // Called directly on the callback's thread. It therefore runs before the
                        // log and sendTag above, which Handler.post only queues for later.
                        onAdOpened()
                    }

                    StringDecoder.decode(byteArrayOf(), "") -> {
                        // This branch rechecks availability and reports loaded only when the SDK
                        // actually has an ad. Otherwise the event passes with nothing reported.
                        val available = IncentivizedAd.isAvailable()!!
                        if (available)
                            mainHandler.post(object : Runnable {
                                override fun run() {
                                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + placement + StringDecoder.decode(byteArrayOf(), ""))
                                    onAdLoaded()
                                }
                            })
                    }

                    StringDecoder.decode(byteArrayOf(), "") -> {
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + placement + StringDecoder.decode(byteArrayOf(), ""))
                                sendTag(eventMap[placement])
                                onAdClicked()
                            }
                        })
                    }

                    StringDecoder.decode(byteArrayOf(), "") -> {
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + placement + StringDecoder.decode(byteArrayOf(), ""))
                                sendTag(eventMap[placement])
                                onAdClosed()
                            }
                        })
                    }

                    StringDecoder.decode(byteArrayOf(), "") -> {
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + placement + StringDecoder.decode(byteArrayOf(), ""))
                                sendTag(eventMap[placement])
                                onAdRewarded()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * When no ad is available the call is dropped rather than queued, so nothing is shown later.
     */
    override fun show() {
        if (isReady())
            IncentivizedAd.display(activity)
    }

    override fun isReady(): Boolean {
        return IncentivizedAd.isAvailable()
    }

    /**
     * The guards run in order. A load that is not allowed, or one made while loading is true,
     * returns at once. An ad that is already available is reported as loaded without a new fetch.
     * For example, a second call during a fetch issues no second fetch.
     */
    override fun load() {
        if (!canLoad())
            return

        if (loading)
            return

        if (isReady()) {
            onAdLoaded()
            return
        }

        // The base load runs before the SDK fetch, and onLoadStarted is reported only after the
        // fetch has been requested.
        super.load()
        IncentivizedAd.fetch()
        onLoadStarted()
    }
}
