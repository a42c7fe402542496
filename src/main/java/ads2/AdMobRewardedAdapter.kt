/*
 * Adapts the Google Mobile Ads rewarded-video object to the AdAdapter contract. init gets the
 * SDK's rewarded-video instance for the activity and sets one listener that maps each SDK callback
 * to a base-class event or a log line. load asks for an ad using the unit id from AdConfig, and
 * readiness comes from the SDK's own isLoaded flag rather than a stored ad. show displays only
 * when that flag is set and otherwise just logs.
 */
package ads2

import android.app.Activity
import com.ads.AdConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import strings.StringDecoder
import app.util.logInfo
import ads.AdAdapter

class AdMobRewardedAdapter(context: Activity, placementKey: String) : AdAdapter(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")
    /**
     * Set once in init; every load and show after that goes through this same SDK object.
     */
    private var rewardedVideoAd: RewardedVideoAd? = null

    init {
        setAdType(StringDecoder.decode(byteArrayOf(), ""))

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        rewardedVideoAd?.rewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onRewardedVideoAdClosed() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdClosed()
            }

            override fun onRewardedVideoAdLeftApplication() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                // Leaving the application is counted as a click, because this listener has no
                // separate click callback.
                onAdClicked()
            }

            override fun onRewardedVideoAdLoaded() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdLoaded()
            }

            override fun onRewardedVideoAdOpened() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdOpened()
            }

            // Completion and start are only logged; the reward is reported through onRewarded
            // instead.
            override fun onRewardedVideoCompleted() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onRewarded(reward: RewardItem?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdRewarded()
            }

            override fun onRewardedVideoStarted() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                // The SDK error code is passed through unchanged, with no message.
                onAdFailed(errorCode, "")
            }

        }
    }

    override fun isReady(): Boolean {
        // Short-circuit order keeps the !! from running when the instance is null.
        return (rewardedVideoAd != null) && (rewardedVideoAd!!.isLoaded)
    }

    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun show() {
        if (isReady()) {
            rewardedVideoAd?.show()

        } else {
            logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
        }
    }

    override fun getUnitId(): String {
        // Looks up the unit id under adKey and returns an empty string when the config has no
        // entry for it.
        return AdConfig.instance.unitIds[adKey] ?: ""
    }

    override fun load() {
        if (canLoad() && !loading) {

            // If the SDK already holds a loaded ad, it is reported at once and no new request is
            // made.
            if (isReady()){
                onAdLoaded()
                return
            }

            super.load()

            // Each load builds a fresh default AdRequest; the outcome comes back through
            // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
            rewardedVideoAd?.loadAd(getUnitId(), AdRequest.Builder().build())

            onLoadStarted()
        }
    }
}
