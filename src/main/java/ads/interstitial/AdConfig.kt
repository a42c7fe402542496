/*
 * Sets up interstitial ad mediation once and then shows ads through it. init passes the placement
 * type codes to MediationManager, replaces its placement map with two PlacementConfig entries,
 * writes two entries into com.ads.AdConfig.instance.primaryParams, registers AdPlacementFactory,
 * starts preparing one placement and adds a listener that logs and tracks ad events.
 * showInterstitial relies on the factory, map and listener that only init installs, so init has to
 * run first.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import app.util.sendTrackingEvent
import app.util.EventTracker
import app.util.logError
import core.PlacementConfig
import mediation.BasePlacement
import mediation.MediationManager
import mediation.PlacementListener
import strings.StringDecoder

/**
 * The class itself has no state; every member is in the companion object, so callers use it as
 * AdConfig.init and AdConfig.showInterstitial.
 */
class AdConfig {
    companion object {
        @JvmField
        val PRIMARY_KEY: String = StringDecoder.decode(byteArrayOf(), "")

        @JvmField
        val SECONDARY_KEY: String = StringDecoder.decode(byteArrayOf(), "")

        // Placement type codes handled by AdPlacementFactory
        val placementTypes: IntArray = intArrayOf(3, 9, 15)

        fun init(context: Context) {
            MediationManager.setup(
                context,
                placementTypes
            )
            // The map is rebuilt on each init call and replaces any earlier one. The first key is
            // limited to type 3, while the second may use all of 3, 9 and 15; neither retries on
            // failure.
            MediationManager.placementMap = mapOf(
                StringDecoder.decode(byteArrayOf(), "") to PlacementConfig().apply {
                    this.placementTypes = intArrayOf(
                        3
                    )
                    this.retryOnFail = false
                }, StringDecoder.decode(byteArrayOf(), "") to PlacementConfig().apply {
                    this.placementTypes = intArrayOf(
                        3, 9, 15
                    )
                    this.retryOnFail = false
                })
            // com.ads.AdConfig is a separate class that happens to share this class's simple name,
            // so it is written with its full package to tell the two apart.
            com.ads.AdConfig.instance.primaryParams[StringDecoder.decode(byteArrayOf(), "")] =
                StringDecoder.decode(byteArrayOf(), "")
            com.ads.AdConfig.instance.primaryParams[StringDecoder.decode(byteArrayOf(), "")] =
                StringDecoder.decode(byteArrayOf(), "")
            // The factory is registered before prepare, so it is already in place when the first
            // placement is requested.
            MediationManager.registerFactory(AdPlacementFactory())
            MediationManager.prepare(StringDecoder.decode(byteArrayOf(), ""))
            // Every callback logs the placement's name, unitId and networkName. With a null
            // placement, the string concatenation prints "null", while the tracking calls fall
            // back to empty strings through ?: "".
            MediationManager.addListener(object : PlacementListener {
                override fun onAdOpened(placement: BasePlacement?) {
                    logError(
                        StringDecoder.decode(byteArrayOf(), ""),
                        StringDecoder.decode(byteArrayOf(), "") + placement?.name + StringDecoder.decode(byteArrayOf(), "") + placement?.unitId + StringDecoder.decode(byteArrayOf(), "") + placement?.networkName
                    )
                    // Tracking is sent only for opened, closed and loaded events; clicked,
                    // show-failed and impression events are only logged.
                    sendTrackingEvent(
                        StringDecoder.decode(byteArrayOf(), ""),
                        placement?.eventId ?: "",
                        placement?.unitId ?: "",
                        placement?.networkName ?: "",
                        StringDecoder.decode(byteArrayOf(), "")
                    )
                }

                override fun onAdClosed(placement: BasePlacement?) {
                    logError(
                        StringDecoder.decode(byteArrayOf(), ""),
                        StringDecoder.decode(byteArrayOf(), "") + placement?.name + StringDecoder.decode(byteArrayOf(), "") + placement?.unitId + StringDecoder.decode(byteArrayOf(), "") + placement?.networkName
                    )
                    sendTrackingEvent(
                        StringDecoder.decode(byteArrayOf(), ""),
                        placement?.eventId ?: "",
                        placement?.unitId ?: "",
                        placement?.networkName ?: "",
                        StringDecoder.decode(byteArrayOf(), "")
                    )
                    // This reuses the Context passed to init, so the listener holds on to that
                    // context for as long as it stays registered.
                    EventTracker.trackEvent(
                        context,
                        StringDecoder.decode(byteArrayOf(), "")
                    )
                }

                override fun onAdClicked(placement: BasePlacement?) {
                    logError(
                        StringDecoder.decode(byteArrayOf(), ""),
                        StringDecoder.decode(byteArrayOf(), "") + placement?.name + StringDecoder.decode(byteArrayOf(), "") + placement?.unitId + StringDecoder.decode(byteArrayOf(), "") + placement?.networkName
                    )
                }

                override fun onAdLoaded(placement: BasePlacement?) {
                    logError(
                        StringDecoder.decode(byteArrayOf(), ""),
                        StringDecoder.decode(byteArrayOf(), "") + placement?.name + StringDecoder.decode(byteArrayOf(), "") + placement?.unitId + StringDecoder.decode(byteArrayOf(), "") + placement?.networkName
                    )
                    sendTrackingEvent(
                        StringDecoder.decode(byteArrayOf(), ""),
                        placement?.eventId ?: "",
                        placement?.unitId ?: "",
                        placement?.networkName ?: "",
                        StringDecoder.decode(byteArrayOf(), "")
                    )
                }

                override fun onAdShowFailed(placement: BasePlacement?) {
                    logError(
                        StringDecoder.decode(byteArrayOf(), ""),
                        StringDecoder.decode(byteArrayOf(), "") + placement?.name + StringDecoder.decode(byteArrayOf(), "") + placement?.unitId + StringDecoder.decode(byteArrayOf(), "") + placement?.networkName
                    )
                }

                override fun onAdImpression(placement: BasePlacement?) {
                    logError(
                        StringDecoder.decode(byteArrayOf(), ""),
                        StringDecoder.decode(byteArrayOf(), "") + placement?.name + StringDecoder.decode(byteArrayOf(), "") + placement?.unitId + StringDecoder.decode(byteArrayOf(), "") + placement?.networkName
                    )
                }
            })
        }

        fun showInterstitial(activity: Activity) {
            // prepare is called right after show, so a new load for that key starts as soon as the
            // current ad has been requested.
            MediationManager.show(StringDecoder.decode(byteArrayOf(), ""))
            MediationManager.prepare(StringDecoder.decode(byteArrayOf(), ""))
        }
    }

}
