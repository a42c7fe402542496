/*
 * Starts the ad stack in a fixed order: Heyzap first, then loader init with its ad types, a config
 * parameter, then the loader's adapter factory, its configuration string and finally a listener.
 * The listener writes each ad lifecycle callback to the Android log. On load and hide it also
 * sends a tracking event built from the adapter's name, unit id and tag. On open it records an
 * event through EventTracker, using the activity passed to start.
 */
package ads2

import android.app.Activity
import com.ads.AdConfig
import com.heyzap.sdk.ads.HeyzapAds
import strings.StringDecoder
import ads.AdAdapter
import ads.RewardedAdListener
import ads.AdLoader
import app.util.sendTrackingEvent
import app.util.EventTracker
import android.util.Log

class AdsBootstrap {
    companion object StartHelper {
        @JvmField
        val DEFAULT_TEXT = StringDecoder.decode(byteArrayOf(), "")

        /**
         * These are used when AdLoader.customAdTypes is null. Codes 3 and 12 make AdTypeFactory
         * build the AdMob and Heyzap adapters.
         */
        val defaultAdTypes = intArrayOf(3, 12)

        fun start(activity: Activity) {
            HeyzapAds.start(StringDecoder.decode(byteArrayOf(), ""), activity)
            // Ad types configured on the loader take precedence over the defaults
            AdLoader.init(activity, AdLoader.customAdTypes ?: defaultAdTypes)
            AdConfig.instance.params.put(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))

            // A new AdTypeFactory is made on each call to start. The loader uses it to turn type
            // codes into adapters.
            AdLoader.setAdHandler(AdTypeFactory())
            AdLoader.configure(StringDecoder.decode(byteArrayOf(), ""))
            AdLoader.setListener(AdEventListener(activity))
        }


        /**
         * Keeps the activity given to start, which only onAdOpened uses. Every callback accepts a
         * null adapter through safe calls.
         */
        class AdEventListener(private val activity: Activity) : RewardedAdListener {
            override fun onAdLoaded(adapter: AdAdapter?) {
                Log.e(StringDecoder.decode(byteArrayOf(), ""), "${StringDecoder.decode(byteArrayOf(), "")}${adapter?.name}${StringDecoder.decode(byteArrayOf(), "")}${adapter?.details()}${StringDecoder.decode(byteArrayOf(), "")}")
                // A missing name, unit id or tag becomes an empty string, so the tracking call
                // always gets non-null text.
                sendTrackingEvent(StringDecoder.decode(byteArrayOf(), ""), adapter?.name ?: "", adapter?.unitId
                        ?: "", adapter?.adTag ?: "", StringDecoder.decode(byteArrayOf(), ""))
            }

            /**
             * Completion is only logged. Tracking events are sent only on load and hide.
             */
            override fun onAdComplete(adapter: AdAdapter?) {
                Log.e(StringDecoder.decode(byteArrayOf(), ""), "${adapter?.name}${StringDecoder.decode(byteArrayOf(), "")}${adapter?.details()}${StringDecoder.decode(byteArrayOf(), "")}")
            }

            override fun onAdOpened(adapter: AdAdapter?) {
                Log.e(StringDecoder.decode(byteArrayOf(), ""), "${StringDecoder.decode(byteArrayOf(), "")}${adapter?.name}${StringDecoder.decode(byteArrayOf(), "")}${adapter?.details()}${StringDecoder.decode(byteArrayOf(), "")}")
                // Uses the activity captured when the listener was built, not the one currently
                // shown.
                EventTracker.trackEvent(activity, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdClicked(adapter: AdAdapter?) {
                Log.e(StringDecoder.decode(byteArrayOf(), ""), "${StringDecoder.decode(byteArrayOf(), "")}${adapter?.name}${StringDecoder.decode(byteArrayOf(), "")}${adapter?.details()}${StringDecoder.decode(byteArrayOf(), "")}")
            }

            override fun onAdDismissed(adapter: AdAdapter?) {
                Log.e(StringDecoder.decode(byteArrayOf(), ""), "${StringDecoder.decode(byteArrayOf(), "")}${adapter?.name}${StringDecoder.decode(byteArrayOf(), "")}${adapter?.details()}${StringDecoder.decode(byteArrayOf(), "")}")
            }

            override fun onAdError(adapter: AdAdapter?, code: Int, message: String?) {
                Log.e(StringDecoder.decode(byteArrayOf(), ""), "${StringDecoder.decode(byteArrayOf(), "")}${adapter?.name}${StringDecoder.decode(byteArrayOf(), "")}${adapter?.details()}${StringDecoder.decode(byteArrayOf(), "")}")
            }

            override fun onAdHidden(adapter: AdAdapter?) {
                Log.e(StringDecoder.decode(byteArrayOf(), ""), "${StringDecoder.decode(byteArrayOf(), "")}${adapter?.name}${StringDecoder.decode(byteArrayOf(), "")}${adapter?.details()}${StringDecoder.decode(byteArrayOf(), "")}")
                // Uses the same tracking call and empty-string fallbacks as onAdLoaded, but is
                // sent when the ad is hidden.
                sendTrackingEvent(StringDecoder.decode(byteArrayOf(), ""), adapter?.name ?: "", adapter?.unitId
                        ?: "", adapter?.adTag ?: "", StringDecoder.decode(byteArrayOf(), ""))
            }
        }
    }
}
