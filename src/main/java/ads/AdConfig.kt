/*
 * Configures the banner ad pipeline and turns ad callbacks into log lines and tracking events.
 * init passes the size and type code arrays to BannerLoader, installs an AdProviderFactory to
 * build adapters, writes three entries into the tracking parameter map of AdSettings.instance,
 * then registers an AdEventListener. The listener logs every callback. For load, click and
 * impression it also sends a tracking event, but only when the adapter's placement id is non-null
 * and non-empty.
 */
package ads

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdSize
import com.ads.AdConfig as AdSettings
import strings.StringDecoder
import app.util.logError
import app.util.sendTrackingEvent

public class AdConfig {
    companion object {
        /**
         * Holds the single code 3, which reaches BannerLoader.init through sizeCodes.
         */
        private val SIZE_CODES = intArrayOf(3)
        /**
         * Holds the single type code 3, the one type AdProviderFactory.createAd builds an adapter
         * for.
         */
        private val TYPE_CODES = intArrayOf(3)

        @JvmField
        val PLACEMENT_KEY: String = StringDecoder.decode(byteArrayOf(), "")
        @JvmField
        val NETWORK_KEY: String = StringDecoder.decode(byteArrayOf(), "")

        /**
         * Two keys map to AdSize.BANNER and one maps to AdSize.MEDIUM_RECTANGLE; adSizes exposes
         * this map.
         */
        private val AD_SIZES: Map<String, AdSize> = mapOf(
                StringDecoder.decode(byteArrayOf(), "") to AdSize.BANNER,
                StringDecoder.decode(byteArrayOf(), "") to AdSize.BANNER,
                StringDecoder.decode(byteArrayOf(), "") to AdSize.MEDIUM_RECTANGLE
        )

        @JvmField
        val LOG_TAG: String = StringDecoder.decode(byteArrayOf(), "")

        /**
         * The adapter factory is set right after BannerLoader.init and before the tracking
         * entries; the listener is registered last.
         */
        public fun init(context: Context) {
            BannerLoader.init(context, sizeCodes, typeCodes)
            BannerLoader.setAdapterFactory(AdProviderFactory())

            // Entries go into the map exposed by AdSettings.instance, and put replaces any value
            // already stored under the same key.
            val trackingParams: MutableMap<String, String> = AdSettings.instance.trackingParams
            trackingParams.put(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
            trackingParams.put(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
            trackingParams.put(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))

            BannerLoader.setListener(AdEventListener())
        }

        /**
         * The constructor is internal, so code in this module, such as init, creates the instance.
         */
        class AdEventListener internal constructor() : BannerListener {

            override fun onAdLoaded(v: View?, ad: BaseAdAdapter<*>?) {
                // A null adapter still yields a log line, because string concatenation renders
                // each null part as "null".
                logError(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + ad?.getName() + StringDecoder.decode(byteArrayOf(), "") + ad?.networkName() + StringDecoder.decode(byteArrayOf(), "") + ad?.unitId)
                // Once this check passes, ad is known to be non-null, so the member calls below
                // need no safe calls.
                if (ad?.placementId != null) {
                    val placementId: String = ad.placementId
                    if (placementId.isNotEmpty()) {
                        // isRewarded picks which of the two event names is sent.
                        val event = if (ad.isRewarded()) StringDecoder.decode(byteArrayOf(), "") else StringDecoder.decode(byteArrayOf(), "")
                        // A null network name is sent as an empty string.
                        sendTrackingEvent(event, ad.adFormat(), ad.placementId, ad.networkName() ?: "", StringDecoder.decode(byteArrayOf(), ""))
                    }
                }
            }

            /**
             * Closing an ad is only logged and sends no tracking event.
             */
            override fun onAdClosed(v: View?, ad: BaseAdAdapter<*>?) {
                logError(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + ad?.getName() + StringDecoder.decode(byteArrayOf(), "") + ad?.networkName() + StringDecoder.decode(byteArrayOf(), "") + ad?.unitId)
            }

            override fun onAdFailed(v: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {
                // Same log shape as the other callbacks, with the failure message appended; the
                // error argument is not used.
                logError(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + ad?.getName() + StringDecoder.decode(byteArrayOf(), "") + ad?.networkName() + StringDecoder.decode(byteArrayOf(), "") + ad?.unitId + StringDecoder.decode(byteArrayOf(), "") + message)
            }

            override fun onAdClicked(v: View?, ad: BaseAdAdapter<*>?) {
                logError(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + ad?.getName() + StringDecoder.decode(byteArrayOf(), "") + ad?.networkName() + StringDecoder.decode(byteArrayOf(), "") + ad?.unitId)
                if (ad?.placementId != null) {
                    val placementId: String = ad.placementId
                    if (placementId.isNotEmpty()) {
                        val event = if (ad.isRewarded()) StringDecoder.decode(byteArrayOf(), "") else StringDecoder.decode(byteArrayOf(), "")
                        sendTrackingEvent(event, ad.adFormat(), ad.placementId, ad.networkName() ?: "", StringDecoder.decode(byteArrayOf(), ""))
                    }
                }
            }

            override fun onAdImpression(v: View?, ad: BaseAdAdapter<*>?) {
                logError(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + ad?.getName() + StringDecoder.decode(byteArrayOf(), "") + ad?.networkName() + StringDecoder.decode(byteArrayOf(), "") + ad?.unitId)
                if (ad?.placementId != null) {
                    val placementId: String = ad.placementId
                    if (placementId.isNotEmpty()) {
                        val event = if (ad.isRewarded()) StringDecoder.decode(byteArrayOf(), "") else StringDecoder.decode(byteArrayOf(), "")
                        sendTrackingEvent(event, ad.adFormat(), ad.placementId, ad.networkName() ?: "", StringDecoder.decode(byteArrayOf(), ""))
                    }
                }
            }
        }

        /**
         * Returns the same array object on each call, so a change made through it alters
         * SIZE_CODES.
         */
        val sizeCodes: IntArray
            get() = SIZE_CODES

        val typeCodes: IntArray
            get() = TYPE_CODES

        val adSizes: Map<String, AdSize>
            get() = AD_SIZES
    }
}
