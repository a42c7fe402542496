/*
 * Adapts an AdColony rewarded interstitial to the AdAdapter contract, turning SDK callbacks into
 * the base class's onAdLoaded, onAdFailed, onAdOpened, onAdClosed, onAdClicked and onAdRewarded
 * events. load sends a request through the listener built in init, and a filled request stores the
 * returned ad in interstitialAd. isReady needs the base adLoaded flag, a stored ad and that ad not
 * yet expired. show does nothing until a filled request has arrived, so load must come first.
 */
package ads2

import android.app.Activity
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonyZone
import strings.StringDecoder
import app.util.logInfo
import ads.AdAdapter

class AdColonyRewardedAdapter(context: Activity, placementKey: String) : AdAdapter(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")
    /**
     * Built once in init and passed to every AdColony request, so every request made by this
     * adapter reports through the same callbacks.
     */
    private lateinit var interstitialListener: AdColonyInterstitialListener
    private var interstitialAd: AdColonyInterstitial? = null

    init {
        setAdType(StringDecoder.decode(byteArrayOf(), ""))
        // Ad specific objects and listeners
        interstitialListener = object : AdColonyInterstitialListener() {
            override fun onRequestFilled(ad: AdColonyInterstitial?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                // The ad is stored before onAdLoaded so that isReady and show can already see it
                // when the base class reacts to the load.
                interstitialAd = ad
                onAdLoaded()
            }

            override fun onRequestNotFilled(zone: AdColonyZone) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                // The SDK hands back only the zone here, so the failure is reported with code 0
                // and no message.
                onAdFailed(0, "")
            }

            override fun onOpened(ad: AdColonyInterstitial) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdOpened()
            }

            override fun onClosed(ad: AdColonyInterstitial) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdClosed()
            }

            // In-app purchase, expiring and leave-application events are only logged and raise no
            // base-class event.
            override fun onIAPEvent(ad: AdColonyInterstitial, productId: String, engagementType: Int) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onExpiring(ad: AdColonyInterstitial) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onLeftApplication(ad: AdColonyInterstitial) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onClicked(ad: AdColonyInterstitial) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdClicked()
            }

        }

        // Rewards arrive through this SDK-wide listener rather than through interstitialListener,
        // which has no reward callback.
        AdColony.setRewardListener(object : AdColonyRewardListener {
            override fun onReward(reward: AdColonyReward?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdRewarded()

            }
        })
    }

    override fun getUnitId(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun show() {
        if (isReady()){
            // The safe call only guards the nullable type, because isReady has already checked
            // interstitialAd.
            interstitialAd?.show()

        }
    }

    override fun isReady(): Boolean {
        // Short-circuit order means the !! is reached only after the null check; an expired ad
        // counts as not ready, so the next load requests a new one.
        return adLoaded && (interstitialAd != null) && !(interstitialAd!!.isExpired)
    }

    override fun load() {
        // The canLoad and loading guards stop a second request from starting while one is still
        // pending.
        if (canLoad() && !loading) {
            // An ad that is already usable is reported as loaded again without a new request.
            if (isReady()){
                onAdLoaded()
                return
            }

            super.load()

            // The SDK reports fill or no-fill through interstitialListener, and onLoadStarted runs
            // only after the request has been sent.
            AdColony.requestInterstitial(StringDecoder.decode(byteArrayOf(), ""), interstitialListener)
            onLoadStarted()
        }
    }
}
