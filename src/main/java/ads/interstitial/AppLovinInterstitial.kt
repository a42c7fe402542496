/*
 * Adapts the AppLovin SDK to BaseInterstitial. loadAd asks the SDK ad service for the next
 * interstitial-sized ad, keeps it in loadedAd and reports onReady or onLoadFailed. show builds a
 * new AppLovinInterstitialAd each time, wires its display, click and video listeners to the base
 * hooks, renders the held ad and then drops it. Once the ad is hidden, loadAd runs again to
 * refill. A show call with nothing held also starts a load and returns false.
 */
package ads.interstitial

import android.content.Context
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import strings.StringDecoder
import app.util.logInfo
import mediation.BaseInterstitial

class AppLovinInterstitial(context: Context, placementKey: String) : BaseInterstitial(context, placementKey) {
    /**
     * Holds the ad waiting to be shown. isAdLoaded reads only this field, and show clears it after
     * rendering.
     */
    private var loadedAd: AppLovinAd? = null
    private val tag = StringDecoder.decode(byteArrayOf(), "")

    override fun getName(): String = StringDecoder.decode(byteArrayOf(), "")

    override fun getExtraParams(): Map<String, String>? {
        return mapOf(StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), ""))
    }

    override fun loadAd() {
        if (mDisabled) return
        if (isAdLoaded()) {
            onReady()
            return
        }
        super.loadAd()
        loadedAd = null
        val appLovinSdk = AppLovinSdk.getInstance(mContext)
        appLovinSdk.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd?) {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                loadedAd = ad
                onReady()

            }

            override fun failedToReceiveAd(errorCode: Int) {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                onLoadFailed()
            }

        })
        // Unlike the AdMob wrapper, there is no check for a request already in flight, so each
        // call that gets this far issues a new request.
        loading = true
    }

    override fun release() {

    }

    override fun isAdLoaded(): Boolean {
        return loadedAd != null
    }

    override fun show(): Boolean {
        if (isAdLoaded()) {
            // A new display object is made for every show. Its listeners are attached before
            // showAndRender so the displayed and hidden events are captured.
            val appLovinInterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext)
            appLovinInterstitialAd.setAdDisplayListener(object : AppLovinAdDisplayListener {
                override fun adHidden(ad: AppLovinAd?) {
                    logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                    onClosed()
                    // Each close triggers a fresh request, so the wrapper refills itself without
                    // the caller calling loadAd.
                    loadAd()
                }

                override fun adDisplayed(ad: AppLovinAd?) {
                    logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                    onOpened()
                }

            })

            appLovinInterstitialAd.setAdClickListener(object : AppLovinAdClickListener {
                override fun adClicked(ad: AppLovinAd?) {
                    logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                    onClicked()
                }

            })

            // Video playback events are only logged and do not reach any base hook.
            appLovinInterstitialAd.setAdVideoPlaybackListener(object : AppLovinAdVideoPlaybackListener {
                override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
                    logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                }

                override fun videoPlaybackBegan(ad: AppLovinAd?) {
                    logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                }

            })

            appLovinInterstitialAd.showAndRender(loadedAd)
            // Clearing the field makes each ad render at most once. isAdLoaded stays false until
            // adReceived stores a new ad.
            loadedAd = null
            return true
        } else {
            // With nothing held, a load starts and false tells the caller that nothing was
            // displayed.
            loadAd()
            return false
        }
    }
}
